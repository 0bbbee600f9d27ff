// Stand-in for the HeyTap (OPPO) push SDK (not served): a pushed data message.
package com.heytap.msp.push.mode;

public class DataMessage {
}
