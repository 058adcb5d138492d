/*
 * Binds one programma element's attributes to strings, with no parsing or conversion. Only id,
 * startTime and name are required; every other attribute is optional and stays null when absent,
 * so readers must check before use.
 */
package com.ralrotix.staseraintv.model.webservicebean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * strict = false lets programma elements carry attributes not mapped here without failing the
 * parse.
 */
@Root(name = "programma", strict = false)
public class Programma {

    @Attribute(name = "id")
    public String id;

    /**
     * Kept as raw text; any time arithmetic must parse it first.
     */
    @Attribute(name = "startTime")
    public String startTime;

    /**
     * Optional, like all fields below; a missing attribute leaves the field null rather than
     * empty.
     */
    @Attribute(name = "dur", required = false)
    public String dur;

    @Attribute(name = "name")
    public String name;

    @Attribute(name = "cat", required = false)
    public String cat;

    @Attribute(name = "image", required = false)
    public String image;

    @Attribute(name = "detimg", required = false)
    public String detimg;

    @Attribute(name = "descr", required = false)
    public String descr;

    @Attribute(name = "paese", required = false)
    public String paese;

    @Attribute(name = "anno", required = false)
    public String anno;

    @Attribute(name = "cast", required = false)
    public String cast;

    @Attribute(name = "regia", required = false)
    public String regia;

    @Attribute(name = "genere", required = false)
    public String genere;

    @Attribute(name = "trl", required = false)
    public String trl;

    @Attribute(name = "smiley", required = false)
    public String smiley;

    @Attribute(name = "facebook", required = false)
    public String facebook;

    @Attribute(name = "hashTag", required = false)
    public String hashTag;

}
