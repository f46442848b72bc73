/* Stand-in for the Tencent LBS search SDK (a server; not rebuilt): every request is answered, on the main thread, with nothing found. */
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;

import org.apache.http.Header;

public class TencentSearch {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TencentSearch(Context context) {
    }

    public void search(SearchParam param, HttpResponseListener listener) {
        answer(listener, new SearchResultObject());
    }

    public void geo2address(Geo2AddressParam param, HttpResponseListener listener) {
        answer(listener, new Geo2AddressResultObject());
    }

    private void answer(final HttpResponseListener listener, final BaseObject nothingFound) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The real SDK sends the request to Tencent's web service and can call onFailure;
                // this stub never does, and answers HTTP 200 with no headers.
                listener.onSuccess(200, new Header[0], nothingFound);
            }
        });
    }
}
