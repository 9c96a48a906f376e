/*
 * Stand-in for the ATU Test Recorder library, which no registry serves (see README, "Stand-ins").
 * It records the screen through the served Monte screen recorder into <folder>/<name>.avi.
 * Only the members that Daisy calls are here.
 */
package atu.testrecorder;

import static org.monte.media.FormatKeys.EncodingKey;
import static org.monte.media.FormatKeys.FrameRateKey;
import static org.monte.media.FormatKeys.KeyFrameIntervalKey;
import static org.monte.media.FormatKeys.MIME_AVI;
import static org.monte.media.FormatKeys.MediaTypeKey;
import static org.monte.media.FormatKeys.MimeTypeKey;
import static org.monte.media.VideoFormatKeys.CompressorNameKey;
import static org.monte.media.VideoFormatKeys.DepthKey;
import static org.monte.media.VideoFormatKeys.ENCODING_AVI_TECHSMITH_SCREEN_CAPTURE;
import static org.monte.media.VideoFormatKeys.QualityKey;

import atu.testrecorder.exceptions.ATUTestRecorderException;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;

import org.monte.media.Format;
import org.monte.media.FormatKeys.MediaType;
import org.monte.media.math.Rational;
import org.monte.screenrecorder.ScreenRecorder;

public class ATUTestRecorder {

	private final File movie;
	private ScreenRecorder recorder;

	/**
	 * @param folder the folder the video goes to, created if missing
	 * @param name the video's file name, without extension
	 * @param audio sound is not recorded by this stand-in
	 */
	public ATUTestRecorder(String folder, String name, boolean audio) {
		movie = new File(folder, name + ".avi");
	}

	public void start() throws ATUTestRecorderException {
		try {
			movie.getAbsoluteFile().getParentFile().mkdirs();
			GraphicsConfiguration gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
					.getDefaultConfiguration();
			recorder = new ScreenRecorder(gc, gc.getBounds(),
					new Format(MediaTypeKey, MediaType.FILE, MimeTypeKey, MIME_AVI),
					new Format(MediaTypeKey, MediaType.VIDEO, EncodingKey, ENCODING_AVI_TECHSMITH_SCREEN_CAPTURE,
							CompressorNameKey, ENCODING_AVI_TECHSMITH_SCREEN_CAPTURE, DepthKey, 24, FrameRateKey,
							Rational.valueOf(15), QualityKey, 1.0f, KeyFrameIntervalKey, 15 * 60),
					null, null, movie.getAbsoluteFile().getParentFile()) {
				@Override
				protected File createMovieFile(Format fileFormat) {
					return movie.getAbsoluteFile();
				}
			};
			recorder.start();
		} catch (Exception | Error e) {
			throw new ATUTestRecorderException("Screen recording could not start: " + e, e);
		}
	}

	public void stop() throws ATUTestRecorderException {
		try {
			recorder.stop();
		} catch (IOException e) {
			throw new ATUTestRecorderException("Screen recording could not stop: " + e, e);
		}
	}
}
