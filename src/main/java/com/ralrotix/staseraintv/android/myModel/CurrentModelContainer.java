/*
 * Holds a channel list and a TV programme list as two independent fields with getters and setters,
 * and both lists stay null until their setter is called.
 */
package com.ralrotix.staseraintv.android.myModel;

import com.ralrotix.staseraintv.model.modelbean.Canale;
import com.ralrotix.staseraintv.model.modelbean.ProgrammaTv;

import java.util.List;

public class CurrentModelContainer {
    private List<Canale> canaliList ;

    public List<Canale> getCanaliList() {
        return canaliList;
    }

    public void setCanaliList(List<Canale> canali) {
        // The caller's list itself is stored, not a copy, so later changes to it show through the
        // getter.
        this.canaliList = canali;
    }

    private List<ProgrammaTv> programmiList ;

    public List<ProgrammaTv> getProgrammiList() {
        return programmiList;
    }

    public void setProgrammiList(List<ProgrammaTv> programmi) {
        this.programmiList = programmi;
    }
}
