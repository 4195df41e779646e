package com.tools.base.viewmodel;

/** Tells pages that the user's vip state changed. */
public class HuaHuaVipMsg {
}
