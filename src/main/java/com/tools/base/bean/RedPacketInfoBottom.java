package com.tools.base.bean;

/** The red-packet info the server hands DataRepository; its callers take it as a whole. */
public class RedPacketInfoBottom {
}
