package com.ei.utils.acra;

import android.content.Context;

import org.acra.config.CoreConfiguration;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderFactory;

import app.core.App;
import app.core.CrashReportSender;

/**
 * ACRA sender factory named in App's @AcraCore: crash reports go to the application's crash log
 * URL, sent with the application's HTTP client.
 */
public final class LogcrashSenderFactory implements ReportSenderFactory {
    @Override
    public ReportSender create(Context context, CoreConfiguration config) {
        App app = App.getInstance();
        return new CrashReportSender(app.getCrashLogUrl(), app.getConfig());
    }
}
