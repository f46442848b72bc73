/* Stand-in for the Tencent LBS search SDK (a server; plain stand-in): the base of every answer. */
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
}
