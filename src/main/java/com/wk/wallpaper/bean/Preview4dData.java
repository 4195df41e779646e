package com.wk.wallpaper.bean;

import java.io.Serializable;

/** Preview data of a 4D wallpaper; its members come from the 4D page's callers. */
public class Preview4dData implements Serializable {
}
