/*
 * Holds the loaded Canale and PrimoPiano lists, with channels accumulating across setter calls.
 */
package com.ralrotix.staseraintv.model.modelbean;

import java.io.Serializable;
import java.util.List;

public class ModelContainer implements Serializable {
	
	public List<Canale> canaliModelloList;
	private List<PrimoPiano> primoPianoModelloList;

	public List<Canale> getCanaliModelloList() {
		return canaliModelloList;
	}

	public void setCanaliModelloList(List<Canale> canaliModelloList) {
		// se c'e' gia' qualcosa di memorizzato aggiungo i nuovi elementi con un addall
		if(this.canaliModelloList != null && this.canaliModelloList.size()>0){
			this.canaliModelloList.addAll(canaliModelloList);
		}
		else{
			this.canaliModelloList = canaliModelloList;
		}
	}

	public List<PrimoPiano> getPrimoPianoModelloList() {
		return primoPianoModelloList;
	}

	public void setPrimoPianoModelloList(List<PrimoPiano> primoPianoModelloList) {
		this.primoPianoModelloList = primoPianoModelloList;
	}

}
