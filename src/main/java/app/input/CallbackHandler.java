/*
 * Routes events from the player service and several screens through one callback object. The
 * constructor stores a target and an integer type. `accept` (the RxJava `Consumer` entry) and
 * `onChanged` (the LiveData `Observer` entry) each switch on that type and cast `target` to the
 * class their branch needs. `accept` drives the service's `MediaPlayer` from player events (3),
 * updates controller widgets (4), reports a time sync (6) and by default refreshes handwriting
 * suggestions. `onChanged` runs home-screen startup (5), refreshes search suggestions (7) and by
 * default shows a QR code. No cast is checked, so a type paired with the wrong target fails with
 * `ClassCastException` at the first event.
 */
package app.input;

import android.view.View;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.graphics.Bitmap;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.widget.ArrayAdapter;

import app.ui.listeners.ControllerFragment;
import events.PlayerInfoEvent;
import events.PlayerProgressUpdateEvent;
import events.PlaylistMediaSelectedEvent;
import events.VolumeChangedEvent;
import icool.room.karaoke.R;
import icool.room.karaoke.databinding.ControllerFragmentBinding;
import icool.room.karaoke.models.Media;

import app.karaoke.ui.PartyTemplateFragment;
import icool.room.karaoke.databinding.PlayerFragmentBinding;

import androidx.recyclerview.widget.RecyclerView;

import app.handwriting.HandwritingSuggestionAdapter;
import app.handwriting.ui.HandwritingFragment;
import icool.room.karaoke.databinding.HandwritingBinding;

import androidx.lifecycle.Observer;

import io.reactivex.rxjava3.functions.Consumer;

import media.PlayerTask;

import app.mobileweb.RemoteAppConfig;

import logging.ErrorLogger;

import listeners.CompletionListener;
import listeners.ErrorListener;
import listeners.PreparedListener;
import listeners.SeekCompleteListener;

import events.EventBus;
import events.PlayerEvent;
import events.PlayerPausedEvent;
import events.PlayerPlayingEvent;
import events.PlayerResumeEvent;
import events.PlayerSurfaceEvent;
import events.PlayerMediaEvent;
import events.PlayerReplayEvent;
import events.PlayerRestartEvent;
import events.PlayerProgressEvent;
import events.PlayerNextEvent;
import events.PlayerSkippedEvent;
import events.PlayerTogglePauseEvent;
import events.PlayerVocalEvent;

import icool.room.karaoke.models.MediaInfo;
import icool.room.karaoke.player.mediaplayer.PlayerService;
import icool.room.karaoke.ui.component.home.HomeActivity;
import icool.room.karaoke.ui.component.home.HomeViewModel;
import icool.room.karaoke.ui.component.karaoke.KaraokeActivity;
import icool.room.karaoke.databinding.KaraokeBinding;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Date;
import java.util.Objects;
import java.util.Timer;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import kotlin.io.ByteStreamsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import nc.MountCheckTask;

/**
 * Implements both callback interfaces so one instance can be subscribed to an Rx stream or
 * observed as LiveData; which interface is used decides which switch reads `type`.
 */
public final class CallbackHandler implements Consumer<Object>, Observer<Object> {
    /**
     * `accept` handles 3, 4 and 6 and treats any other value as handwriting; `onChanged` handles 5
     * and 7 and treats any other value as the party QR screen. A value meant for one method
     * therefore lands in the other method's default branch if delivered there. For example, type 5
     * passed to `accept` casts the target to `HandwritingFragment`.
     */
    public final int type;
    public final Object target;

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 3:
                PlayerService service = (PlayerService) this.target;
                PlayerEvent it = (PlayerEvent) obj;
                // Throws if the captured target is null, before any event is examined.
                Intrinsics.checkNotNullParameter(service, "this$0");
                // Each surface event builds a fresh `MediaPlayer` and stores it in the service
                // before wiring, so the listeners and every later branch use this instance. The
                // display is attached only when a holder was supplied. The resume event is posted
                // after all four listeners are in place.
                if (it instanceof PlayerSurfaceEvent) {
                    SurfaceHolder surfaceHolder = ((PlayerSurfaceEvent) it).surfaceHolder;
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    service.mediaPlayer = mediaPlayer;
                    if (surfaceHolder != null) {
                        mediaPlayer.setDisplay(surfaceHolder);
                    }
                    // This re-read plus `throwUninitializedPropertyAccessException` guards every
                    // player access in this method. If no surface event has created a player yet,
                    // the access throws instead of using a missing player.
                    MediaPlayer mediaPlayer2 = service.mediaPlayer;
                    if (mediaPlayer2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("player");
                        throw null;
                    }
                    mediaPlayer2.setOnErrorListener(new ErrorListener(service));
                    mediaPlayer2.setOnCompletionListener(new CompletionListener(service));
                    mediaPlayer2.setOnPreparedListener(new PreparedListener(service));
                    mediaPlayer2.setOnSeekCompleteListener(new SeekCompleteListener(service));
                    EventBus.post(new PlayerResumeEvent());
                    return;
                } else if (it instanceof PlayerMediaEvent) {
                    PlayerMediaEvent playerMediaEvent = (PlayerMediaEvent) it;
                    MediaInfo mediaInfo = playerMediaEvent.mediaInfo;
                    try {
                        // Clears any watchdog left from the previous play so it cannot fire
                        // against this media. The error flag is also reset and playback state
                        // posted before the player is touched.
                        service.errorHandler.removeCallbacksAndMessages(null);
                        ErrorLogger.info("play() " + mediaInfo);
                        service.hasError.set(false);
                        service.postPlaybackState(true);
                        MediaPlayer mediaPlayer6 = service.mediaPlayer;
                        if (mediaPlayer6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("player");
                            throw null;
                        }
                        // `reset` returns the player to its idle state, which `setDataSource`
                        // requires for a player that was already used.
                        mediaPlayer6.reset();
                        String video = playerMediaEvent.mediaInfo.getVideo();
                        Intrinsics.checkNotNull(video);
                        Pattern compile = Pattern.compile("^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
                        // trim surrounding whitespace before matching the URL pattern
                        int end = video.length() - 1;
                        int start = 0;
                        boolean startFound = false;
                        while (start <= end) {
                            boolean isSpace = Intrinsics.compare(video.charAt(!startFound ? start : end), 32) <= 0;
                            if (startFound) {
                                if (!isSpace) {
                                    break;
                                }
                                end--;
                            } else if (isSpace) {
                                start++;
                            } else {
                                startFound = true;
                            }
                        }
                        // Only this test uses the trimmed text; both `setDataSource` calls below
                        // pass the untrimmed `getVideo()` value.
                        boolean matches = compile.matcher(video.subSequence(start, end + 1).toString()).matches();
                        // A URL match is parsed into a `Uri` and opened with the service as
                        // `Context`. Anything else, such as "/sdcard/song.mp4", is handed over as
                        // a plain path string.
                        if (matches) {
                            MediaPlayer mediaPlayer7 = service.mediaPlayer;
                            if (mediaPlayer7 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("player");
                                throw null;
                            }
                            mediaPlayer7.setDataSource(service, Uri.parse(playerMediaEvent.mediaInfo.getVideo()));
                        } else {
                            MediaPlayer mediaPlayer8 = service.mediaPlayer;
                            if (mediaPlayer8 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("player");
                                throw null;
                            }
                            mediaPlayer8.setDataSource(playerMediaEvent.mediaInfo.getVideo());
                        }
                        // The check is case-sensitive, so only sources beginning with lowercase
                        // "https" skip the watchdog. For all others, `PlayerTask` type 6 is posted
                        // after the configured timeout in seconds, e.g. a timeout of 10 gives
                        // 10000 ms. The next play or the catch below cancels it.
                        String video2 = playerMediaEvent.mediaInfo.getVideo();
                        boolean z3 = video2 != null && StringsKt.startsWith(video2, "https", false);
                        if (!z3) {
                            Handler handler = service.errorHandler;
                            Runnable runnable = new PlayerTask(service, 6);
                            TimeUnit timeUnit = TimeUnit.SECONDS;
                            handler.postDelayed(runnable, timeUnit.toMillis(RemoteAppConfig.Holder.instance.getDurationTimeout()));
                        }
                        MediaPlayer mediaPlayer9 = service.mediaPlayer;
                        if (mediaPlayer9 != null) {
                            // `prepareAsync` returns at once; completion and failures arrive later
                            // through the listeners attached in the surface branch.
                            mediaPlayer9.prepareAsync();
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("player");
                            throw null;
                        }
                    } catch (Throwable e) {
                        service.postPlaybackState(true);
                        service.hasError.set(true);
                        service.errorHandler.removeCallbacksAndMessages(null);
                        ErrorLogger.error(e, ErrorFormatter.appendMessage(e, new StringBuilder("play() ")));
                        StringBuilder errorMessage = new StringBuilder("what: ");
                        String message = e.getMessage();
                        StringBuilder sb = errorMessage;
                        sb.append(message == null ? "MEDIA_ERROR_UNKNOWN" : message);
                        service.handleError(sb.toString());
                        return;
                    }
                } else if (it instanceof PlayerProgressEvent) {
                    PlayerProgressEvent playerProgressEvent = (PlayerProgressEvent) it;
                    service.seekOnce(playerProgressEvent.position);
                    return;
                } else if (it instanceof PlayerReplayEvent) {
                    MediaPlayer mediaPlayer10 = service.mediaPlayer;
                    if (mediaPlayer10 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("player");
                        throw null;
                    }
                    if (!mediaPlayer10.isPlaying()) {
                        MediaPlayer mediaPlayer11 = service.mediaPlayer;
                        if (mediaPlayer11 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("player");
                            throw null;
                        }
                        mediaPlayer11.start();
                    }
                    service.seekOnce(0);
                    EventBus.post(new PlayerRestartEvent());
                    return;
                } else if (it instanceof PlayerVocalEvent) {
                    service.changeVocal(((PlayerVocalEvent) it).isVocalOn);
                    return;
                } else if (it instanceof PlayerNextEvent) {
                    service.postPlaybackState(true);
                    MediaPlayer mediaPlayer12 = service.mediaPlayer;
                    if (mediaPlayer12 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("player");
                        throw null;
                    }
                    int currentPosition = mediaPlayer12.getCurrentPosition();
                    MediaPlayer mediaPlayer13 = service.mediaPlayer;
                    if (mediaPlayer13 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("player");
                        throw null;
                    }
                    if (mediaPlayer13.isPlaying()) {
                        MediaPlayer mediaPlayer14 = service.mediaPlayer;
                        if (mediaPlayer14 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("player");
                            throw null;
                        }
                        mediaPlayer14.stop();
                    }
                    EventBus.post(new PlayerSkippedEvent(currentPosition));
                    return;
                } else if (it instanceof PlayerTogglePauseEvent) {
                    MediaPlayer mediaPlayer15 = service.mediaPlayer;
                    if (mediaPlayer15 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("player");
                        throw null;
                    } else if (mediaPlayer15.isPlaying()) {
                        MediaPlayer mediaPlayer16 = service.mediaPlayer;
                        if (mediaPlayer16 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("player");
                            throw null;
                        }
                        mediaPlayer16.pause();
                        EventBus.post(new PlayerPausedEvent());
                        return;
                    } else {
                        MediaPlayer mediaPlayer17 = service.mediaPlayer;
                        if (mediaPlayer17 != null) {
                            mediaPlayer17.start();
                            EventBus.post(new PlayerPlayingEvent());
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("player");
                        throw null;
                    }
                } else {
                    return;
                }
            case 4:
                ControllerFragment controller = (ControllerFragment) this.target;
                Object event = obj;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                // An update applies only when the position does not exceed the duration. For
                // example, 30000 of 240000 is shown, while 240500 of 240000 is dropped. The upper
                // bound is set before the value so the position is placed against the new
                // duration. Any exception drops just this update.
                if (event instanceof PlayerProgressUpdateEvent) {
                    try {
                        if (((float) ((PlayerProgressUpdateEvent) event).mediaProgressInfo.getCurrentPosition()) <= ((PlayerProgressUpdateEvent) event).mediaProgressInfo.getDuration()) {
                            ControllerFragmentBinding controllerBinding = controller.binding;
                            if (controllerBinding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            controllerBinding.seekBarMedia.setValueTo(((PlayerProgressUpdateEvent) event).mediaProgressInfo.getDuration());
                            ControllerFragmentBinding controllerBinding2 = controller.binding;
                            if (controllerBinding2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            controllerBinding2.seekBarMedia.setValue(((PlayerProgressUpdateEvent) event).mediaProgressInfo.getCurrentPosition());
                            return;
                        }
                        return;
                    } catch (Throwable th) {
                        return;
                    }
                } else if (event instanceof PlayerInfoEvent) {
                    PlayerInfoEvent playerInfoEvent = (PlayerInfoEvent) event;
                    // The button shows the action a tap would take: while playing it shows pause,
                    // otherwise play. The vocal button below likewise shows "off" while vocals are
                    // on.
                    if (playerInfoEvent.playerInfo.isPlaying()) {
                        ControllerFragmentBinding controllerBinding3 = controller.binding;
                        if (controllerBinding3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        controllerBinding3.btnPlaySong.setImageResource(R.drawable.btn_pause_state);
                        ControllerFragmentBinding controllerBinding4 = controller.binding;
                        if (controllerBinding4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        controllerBinding4.tvPlayPause.setText(controller.requireContext().getString(R.string.btn_pause));
                    } else {
                        ControllerFragmentBinding controllerBinding5 = controller.binding;
                        if (controllerBinding5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        controllerBinding5.btnPlaySong.setImageResource(R.drawable.ic_play_state);
                        ControllerFragmentBinding controllerBinding6 = controller.binding;
                        if (controllerBinding6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        controllerBinding6.tvPlayPause.setText(controller.requireContext().getString(R.string.btn_play));
                    }
                    if (playerInfoEvent.playerInfo.isVocalOn()) {
                        ControllerFragmentBinding controllerBinding7 = controller.binding;
                        if (controllerBinding7 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        controllerBinding7.btnChangeAudioTrack.setImageResource(R.drawable.btn_vocal_off_state);
                        ControllerFragmentBinding controllerBinding8 = controller.binding;
                        if (controllerBinding8 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        controllerBinding8.tvChangeVocal.setText(controller.requireContext().getString(R.string.btn_vocal_off));
                        return;
                    }
                    ControllerFragmentBinding controllerBinding9 = controller.binding;
                    if (controllerBinding9 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    controllerBinding9.btnChangeAudioTrack.setImageResource(R.drawable.btn_vocal_on_state);
                    ControllerFragmentBinding controllerBinding10 = controller.binding;
                    if (controllerBinding10 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    controllerBinding10.tvChangeVocal.setText(controller.requireContext().getString(R.string.btn_vocal_on));
                    return;
                } else if (event instanceof VolumeChangedEvent) {
                    VolumeChangedEvent volumeChangedEvent = (VolumeChangedEvent) event;
                    ControllerFragmentBinding controllerBinding11 = controller.binding;
                    if (controllerBinding11 != null) {
                        // The volume is shown as its plain decimal value.
                        controllerBinding11.tvVolume.setText(String.valueOf(volumeChangedEvent.volume.getVolume()));
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else if (event instanceof PlaylistMediaSelectedEvent) {
                    // For "Song" by "Artist" the text is "Song - Artist". Style 1 (bold) at size
                    // 21 covers [0,4); style 0 at size 16 covers [4,13), including the " - ". Flag
                    // 33 is `SPAN_EXCLUSIVE_EXCLUSIVE`. A null media clears the label.
                    Media media = ((PlaylistMediaSelectedEvent) event).playlistMedia;
                    if (media != null) {
                        SpannableString spannableString = new SpannableString(media.getSongName() + " - " + media.getSingerName());
                        ColorStateList colorState = new ColorStateList(new int[][]{new int[0]}, new int[]{Color.parseColor("#072B79")});
                        TextAppearanceSpan titleStyle = new TextAppearanceSpan((String) null, 1, 21, colorState, (ColorStateList) null);
                        TextAppearanceSpan artistStyle = new TextAppearanceSpan((String) null, 0, 16, colorState, (ColorStateList) null);
                        spannableString.setSpan(titleStyle, 0, media.getSongName().length(), 33);
                        spannableString.setSpan(artistStyle, media.getSongName().length(), spannableString.length(), 33);
                        ControllerFragmentBinding controllerBinding12 = controller.binding;
                        if (controllerBinding12 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        controllerBinding12.tvSongNameMedia.setText(spannableString);
                        ControllerFragmentBinding controllerBinding13 = controller.binding;
                        if (controllerBinding13 != null) {
                            // Marks the label selected, which a marquee `TextView` needs before it
                            // scrolls long text.
                            controllerBinding13.tvSongNameMedia.setSelected(true);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        ControllerFragmentBinding controllerBinding14 = controller.binding;
                        if (controllerBinding14 != null) {
                            controllerBinding14.tvSongNameMedia.setText("");
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    }
                } else {
                    return;
                }
            case 6:
                Function1 callback = (Function1) this.target;
                // Logs the synced time and reports success by invoking the completion callback
                // with true.
                Date date = (Date) obj;
                Intrinsics.checkNotNullParameter(callback, "$onComplete");
                Intrinsics.checkNotNullParameter(date, "date");
                ErrorLogger.info("TrueTime was initialized and we have a time: " + date);
                callback.invoke(Boolean.TRUE);
                return;
            default:
                // Handwriting suggestions replace the adapter contents wholesale. The scroll back to
                // the first is posted to the list so it runs after the current message, once the
                // refresh has been queued.
                HandwritingFragment handwriting = (HandwritingFragment) this.target;
                List suggestions = (List) obj;
                Intrinsics.checkNotNullParameter(handwriting, "this$0");
                // The adapter and binding are required here; either being unset throws rather than
                // skipping the update.
                HandwritingSuggestionAdapter handwritingSuggestionAdapter = handwriting.suggestionAdapter;
                if (handwritingSuggestionAdapter != null) {
                    Intrinsics.checkNotNullExpressionValue(suggestions, "it");
                    // The list returned by the adapter is cleared and refilled in place, then
                    // fully rebound with `notifyDataSetChanged`.
                    handwritingSuggestionAdapter.getHandwritingSuggestions().clear();
                    handwritingSuggestionAdapter.getHandwritingSuggestions().addAll(suggestions);
                    handwritingSuggestionAdapter.notifyDataSetChanged();
                    HandwritingBinding handwritingBinding = handwriting.binding;
                    if (handwritingBinding != null) {
                        RecyclerView suggestionList = handwritingBinding.rcSuggestionChar;
                        suggestionList.post(() -> suggestionList.scrollToPosition(0));
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("suggestionAdapter");
                    throw null;
                }
        }
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 5:
                // Startup on home ready. It requests storage permissions, deletes a fixed set of
                // `/system/app` APKs and any entry there with a given name prefix, and uninstalls
                // four packages. It then copies bundled media into app storage and starts the
                // mount-check timer. The observed value itself is not read.
                HomeActivity activity = (HomeActivity) this.target;
                Boolean ready = (Boolean) obj;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ErrorLogger.info("Home is ready!!!");
                activity.requestStoragePermissions();
                HomeViewModel viewModel = activity.getViewModel();
                String dir = "/system/app/DragonAging.apk";
                String dir2 = "/system/app/DragonBox.apk";
                String dir3 = "/system/app/DragonSN.apk";
                String dir4 = "/system/app/karaokeVN_DoubleScreen.apk";
                String dir5 = "/system/app/MK8168MUA.apk";
                String dir6 = "/system/app/MKLauncher.apk";
                String dir7 = "/system/app/MultakYService.apk";
                String dir8 = "/system/app/karaokeVN_Dual.apk";
                String dir9 = "/system/app/karaokeVN_Single.apk";
                String dir10 = "/system/app/ManagerSong.apk";
                String dir11 = "/system/app/RouterAddSong.apk";
                String dir12 = "/system/app/TvdVideo.apk";
                String dir13 = "/system/app/Music.apk";
                String dir14 = "/system/app/GoogleTTS.apk";
                String dir15 = "/system/app/Gallery2.apk";
                String[] dirs = {dir, dir2, dir3, dir4, dir5, dir6, dir7, dir8, dir9, dir10, dir11, dir12, dir13, dir14, dir15};
                // The bound of 15 matches the array length; adding a path means raising both.
                for (int i = 0; i < 15; i++) {
                    viewModel.deleteApk(dirs[i]);
                }
                // `listFiles` returns null when the directory cannot be listed: nothing to remove.
                File[] listFiles = new File("/system/app/").listFiles();
                if (listFiles == null) listFiles = new File[0];
                for (File file : listFiles) {
                    String name = file.getName();
                    Intrinsics.checkNotNullExpressionValue(name, "it.name");
                    String prefix = "youtube";
                    // The name is lower-cased before the prefix test, so mixed-case file names
                    // match too.
                    String normalizedName = name.toLowerCase();
                    if (StringsKt.startsWith(normalizedName, prefix, false)) {
                        String absolutePath = file.getAbsolutePath();
                        Intrinsics.checkNotNullExpressionValue(absolutePath, "it.absolutePath");
                        viewModel.deleteApk(absolutePath);
                    }
                }
                String packageName2 = "icool.room.icoolsetting";
                viewModel.uninstallApp(packageName2);
                String packageName3 = "icool.ic_bg.com";
                viewModel.uninstallApp(packageName3);
                String packageName4 = "icool.launcher.icoollauncher";
                viewModel.uninstallApp(packageName4);
                String packageName5 = "com.ixsavan.adurekaservice";
                viewModel.uninstallApp(packageName5);
                HomeViewModel viewModel2 = activity.getViewModel();
                File filesDir = activity.getFilesDir();
                Intrinsics.checkNotNullExpressionValue(filesDir, "filesDir");
                AssetManager assets = activity.getAssets();
                Intrinsics.checkNotNullExpressionValue(assets, "assets");
                // Throws if the view model is null, before any file work starts.
                Objects.requireNonNull(viewModel2);
                // Prepares app-private media. It creates SongDefaults, deletes HD_Intro.mp4 there,
                // copies intro.mp4, then creates Scores and copies score.mp4 and score100.mp4.
                // Each asset is read fully into memory and written only when the target file is
                // absent, so existing copies are kept. The first failure is logged and skips the
                // remaining steps.
                try {
                    File songDefaults = new File(filesDir.getAbsolutePath(), "SongDefaults");
                    if (!songDefaults.exists()) {
                        songDefaults.mkdir();
                    }
                    File hdFile = new File(songDefaults.getAbsolutePath(), "HD_Intro.mp4");
                    if (hdFile.exists()) {
                        hdFile.delete();
                    }
                    File introFile = new File(songDefaults.getAbsolutePath(), "intro.mp4");
                    if (!introFile.exists()) {
                        InputStream open = assets.open("intro.mp4");
                        Intrinsics.checkNotNullExpressionValue(open, "assets.open(\"intro.mp4\")");
                        byte[] readBytes = ByteStreamsKt.readBytes(open);
                        open.close();
                        FilesKt.writeBytes(introFile, readBytes);
                    }
                    File scoresDir = new File(filesDir.getAbsolutePath(), "Scores");
                    if (!scoresDir.exists()) {
                        scoresDir.mkdir();
                    }
                    File scoreFile = new File(scoresDir.getAbsolutePath(), "score.mp4");
                    if (!scoreFile.exists()) {
                        InputStream open2 = assets.open("score.mp4");
                        Intrinsics.checkNotNullExpressionValue(open2, "assets.open(\"score.mp4\")");
                        byte[] readBytes2 = ByteStreamsKt.readBytes(open2);
                        open2.close();
                        FilesKt.writeBytes(scoreFile, readBytes2);
                    }
                    File file2 = new File(scoresDir.getAbsolutePath(), "score100.mp4");
                    if (!file2.exists()) {
                        InputStream open3 = assets.open("score100.mp4");
                        Intrinsics.checkNotNullExpressionValue(open3, "assets.open(\"score100.mp4\")");
                        byte[] readBytes3 = ByteStreamsKt.readBytes(open3);
                        open3.close();
                        FilesKt.writeBytes(file2, readBytes3);
                    }
                } catch (Throwable e) {
                    ErrorLogger.error(e, "initialize()");
                }
                HomeViewModel viewModel3 = activity.getViewModel();
                // The timer is created once. `MountCheckTask` runs at once and then every 5000 ms;
                // later ready events leave the running timer alone.
                if (viewModel3.timer == null) {
                    viewModel3.timer = new Timer();
                    Timer timer = viewModel3.timer;
                    timer.scheduleAtFixedRate(new MountCheckTask(viewModel3), 0L, TimeUnit.SECONDS.toMillis(5L));
                    return;
                }
                return;
            case 7:
                // Search suggestions. The adapter is emptied on every update. An empty list hides
                // the list view with `INVISIBLE`, keeping its layout space. Otherwise the view is
                // shown and the new items are added. If no adapter is set, only visibility
                // changes.
                KaraokeActivity karaoke = (KaraokeActivity) this.target;
                List suggestions = (List) obj;
                Intrinsics.checkNotNullParameter(karaoke, "this$0");
                ArrayAdapter<String> arrayAdapter = karaoke.suggestionAdapter;
                if (arrayAdapter != null) {
                    arrayAdapter.clear();
                }
                if (suggestions.isEmpty()) {
                    KaraokeBinding karaokeBinding = karaoke.binding;
                    if (karaokeBinding != null) {
                        karaokeBinding.suggestionList.setVisibility(View.INVISIBLE);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    KaraokeBinding karaokeBinding2 = karaoke.binding;
                    if (karaokeBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    karaokeBinding2.suggestionList.setVisibility(View.VISIBLE);
                    ArrayAdapter<String> arrayAdapter2 = karaoke.suggestionAdapter;
                    if (arrayAdapter2 != null) {
                        arrayAdapter2.addAll(suggestions);
                    }
                }
                ArrayAdapter<String> arrayAdapter3 = karaoke.suggestionAdapter;
                if (arrayAdapter3 == null) {
                    return;
                }
                arrayAdapter3.notifyDataSetChanged();
                return;
            default:
                // A non-empty string is rendered as a QR bitmap. An empty string or a null bitmap
                // leaves the current image unchanged.
                PartyTemplateFragment fragment = (PartyTemplateFragment) this.target;
                String it = (String) obj;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(it, "it");
                if (it.length() <= 0 ? false : true) {
                    Bitmap qrCodeBitmap = fragment.generateQRCode(it);
                    if (qrCodeBitmap != null) {
                        PlayerFragmentBinding partyBinding = fragment.binding;
                        if (partyBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        partyBinding.ivQRCode.setImageBitmap(qrCodeBitmap);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * `type` selects the branch and `target` must be the type that branch casts to.
     */
    public CallbackHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
