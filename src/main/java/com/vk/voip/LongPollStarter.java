/*
 * When run, requests long-poll server data, subscribing and observing on the io scheduler, and
 * hands success to LongPollServerConsumer. On any error it calls VoipLongPoll.restart with the
 * poll's retry delay, unless the poll has been stopped.
 */
package com.vk.voip;

import com.vk.api.voip.VoipGetLongPollServer;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

final class LongPollStarter implements Runnable {
    final VoipLongPoll poll;

    LongPollStarter(VoipLongPoll longPoll) {
        this.poll = longPoll;
    }

    @Override
    public final void run() {
        new VoipGetLongPollServer().toObservable().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new LongPollServerConsumer(this), new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable error) {
                // This check stops a request that fails after stop from starting polling again.
                if (!VoipLongPoll.isStopped(LongPollStarter.this.poll)) {
                    VoipLongPoll.restart(LongPollStarter.this.poll, VoipLongPoll.getRetryDelay(LongPollStarter.this.poll));
                }
            }
        });
    }
}
