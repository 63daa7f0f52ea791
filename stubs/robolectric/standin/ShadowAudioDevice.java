/**
 * Stand-in for the audio device under Robolectric, used by the tests and the start runner.
 * Robolectric's AudioTrack counts every frame written as played at once, so a clip ends as soon as
 * it is written. This one plays the written frames at the track's sample rate on Robolectric's
 * clock, so the player's plays take their real length.
 */
package standin;

import android.media.AudioTrack;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

@Implements(AudioTrack.class)
public class ShadowAudioDevice extends ShadowAudioTrack {
    @RealObject
    private AudioTrack track;
    private long playingSince = -1;
    private long playedBefore;

    private long played() {
        long now = playingSince < 0 ? 0 : SystemClock.uptimeMillis() - playingSince;
        return playedBefore + now * track.getSampleRate() / 1000;
    }

    @Override
    @Implementation
    protected void play() {
        super.play();
        if (playingSince < 0) playingSince = SystemClock.uptimeMillis();
    }

    @Implementation
    protected void native_pause() {
        playedBefore = played();
        playingSince = -1;
    }

    @Override
    @Implementation
    protected void flush() {
        super.flush();
        playedBefore = 0;
        if (playingSince >= 0) playingSince = SystemClock.uptimeMillis();
    }

    @Override
    @Implementation
    protected int getPlaybackHeadPosition() {
        return (int) Math.min(super.getPlaybackHeadPosition(), played());
    }
}
