package app.core;

import android.app.Activity;

import app.core.On;

public final class StreamCallback extends RequestSender {
    private StreamFragment owner;

    @Override
    public final void deliver(StreamEntry streamEntry, ServiceResult result) {
        On.AUx(streamEntry, "streamEntry");
        On.AUx(result, "result");
        FragmentNavigator.dismiss(this.owner);
        Activity activity = this.owner.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    StreamCallback(FragmentHost fragmentHost, FragmentProvider fragmentProvider, StreamFragment streamFragment) {
        super(fragmentHost, fragmentProvider, 4);
        this.owner = streamFragment;
    }
}
