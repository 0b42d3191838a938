/*
 * Background thread that unpacks the resources zip when that file exists, then asks the controller
 * to download resources.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import java.io.File;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceIds;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ZipUtils;

final class ResourceLoaderThread extends Thread {
    final PayController payActivity;

    ResourceLoaderThread(PayController payController) {
        this.payActivity = payController;
    }

    @Override
    public final void run() {
        Logger.log("PayActivity", "onCreate()", "get res start");
        if (new File(ResourceIds.getResourcesZip()).exists()) {
            ZipUtils.unzip(ResourceIds.getResourcesZip());
        }
        // Any exception from downloadResources is caught and dropped, so the thread ends without
        // reporting it to the controller.
        try {
            this.payActivity.downloadResources();
        } catch (Exception e) {
        }
    }
}
