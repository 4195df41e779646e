package com.tools.base.bean;

/** One entry of the server's name list (NameCache.names); read as a whole, no field is looked at. */
public class NameBean {
}
