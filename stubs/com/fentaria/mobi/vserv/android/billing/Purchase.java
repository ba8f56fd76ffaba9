/* Stand-in for a completed billing purchase; the donation screen reads nothing from it. */
package com.fentaria.mobi.vserv.android.billing;

public class Purchase {
}
