/*
 * Sends the mail for RibMailFragment.onValid. Given a web id and an address, it builds the send
 * request with the message cell's text, or null when that cell is absent. It then subscribes the
 * fragment's RequestPresenter to the request through HotStreamCache.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class RibSender extends Lambda implements Function2 {
    final RibMailFragment mailFragment;

    /**
     * The generic entry point casts both arguments to String and delegates. It returns Unit to
     * meet the Function2 contract.
     */
    @Override
    public Object invoke(Object webId, Object mailAddress) {
        this.invoke((String)webId, (String)mailAddress);
        return Unit.INSTANCE;
    }

    public final void invoke(String webId, String mailAddress) {
        Intrinsics.checkParameterIsNotNull(webId, "webId");
        Intrinsics.checkParameterIsNotNull(mailAddress, "mailAddress");
        HotStreamCache cache = HotStreamCache.INSTANCE;
        new RibIbanRepository();
        FormScreenState messageItem = RibMailFragment.getFormScreen(this.mailFragment);
        cache.subscribe(RibIbanRepository.Companion.sendRibIbanMail(webId, mailAddress, messageItem != null ? messageItem.getText() : null), (ResultSink)this.mailFragment.sender);
    }

    RibSender(RibMailFragment mailFragment) {
        super(2);
        this.mailFragment = mailFragment;
    }
}
