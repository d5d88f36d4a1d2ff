/*
 * Declares WXEntryActivity with no members, so all its behavior comes from the imported
 * superclass.
 */
package com.renrimex.salaryreport.wxapi;

import com.umeng.socialize.h.a.a;

public class WXEntryActivity extends a {
}
