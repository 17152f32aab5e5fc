/*
 * Adds nothing to WBShareCallBackActivity; every behavior here is inherited from that class.
 */
package com.elravo.umeng_share;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
