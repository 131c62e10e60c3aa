/*
 * Holds four strings that start empty and a list of strings.
 */
package com.bririvio.intelligent.bean;

import java.util.List;

public class ContactInfo {
    public String n = "";
    public String m = "";
    public String o = "";
    public String a = "";
    public List<String> p;
}
