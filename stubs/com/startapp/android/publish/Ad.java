// Stand-in for StartApp's ad (no ad service here).
package com.startapp.android.publish;

public class Ad {
}
