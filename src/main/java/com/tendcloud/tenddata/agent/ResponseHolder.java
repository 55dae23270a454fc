/*
 * Outcome of one upload, posted on EventBus2. bundle holds statusCode, responseMsg and action, or
 * is null for a request with no body.
 */
package com.tendcloud.tenddata.agent;

import android.os.Bundle;

final class ResponseHolder {
    Bundle bundle = new Bundle();
    Object extra = null;
    int type = 0;
}
