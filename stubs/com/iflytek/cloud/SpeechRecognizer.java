package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Stand-in for the iFlytek MSC SDK's dictation engine (com.iflytek.cloud.SpeechRecognizer). There
 * is no microphone or iFlytek cloud: a run or test "speaks" with {@link #hear(String)}, and the
 * listening session hands that text back as the SDK's dictation JSON (one "ws" entry per word),
 * then ends as the cloud's end-of-speech detection would. Callbacks come on the main thread.
 */
public class SpeechRecognizer {
    private static final LinkedList<String> heard = new LinkedList<String>();
    private static SpeechRecognizer listening;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<String, String>();
    private RecognizerListener listener;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (initListener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return recognizer;
    }

    /** What the user says: taken by the session listening now, or else by the next one. */
    public static void hear(String text) {
        SpeechRecognizer recognizer;
        synchronized (heard) {
            heard.add(text);
            recognizer = listening;
        }
        if (recognizer != null) {
            recognizer.takeHeard();
        }
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public int startListening(RecognizerListener listener) {
        synchronized (heard) {
            if (listening != null) {
                return ErrorCode.ERROR_ENGINE_BUSY;
            }
            listening = this;
            this.listener = listener;
        }
        final RecognizerListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onBeginOfSpeech();
            }
        });
        takeHeard();
        return ErrorCode.SUCCESS;
    }

    /** Ends the session; with nothing heard the listener gets the SDK's "no speech" error. */
    public void stopListening() {
        final RecognizerListener l = endSession();
        if (l == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onEndOfSpeech();
                l.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA, "No speech was heard"));
            }
        });
    }

    public void cancel() {
        endSession();
    }

    public boolean destroy() {
        endSession();
        return true;
    }

    /** Stores the user words; the stand-in's recognizer needs no vocabulary, so it only answers. */
    public int updateLexicon(String name, String words, final LexiconListener lexiconListener) {
        if (lexiconListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    lexiconListener.onLexiconUpdated("userword", null);
                }
            });
        }
        return ErrorCode.SUCCESS;
    }

    private void takeHeard() {
        final String text;
        final RecognizerListener l;
        synchronized (heard) {
            if (listening != this || heard.isEmpty()) {
                return;
            }
            text = heard.removeFirst();
            l = listener;
            listening = null;
            listener = null;
        }
        final RecognizerResult result = new RecognizerResult(toDictationJson(text));
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onEndOfSpeech();
                l.onResult(result, true);
            }
        });
    }

    private RecognizerListener endSession() {
        synchronized (heard) {
            if (listening != this) {
                return null;
            }
            RecognizerListener l = listener;
            listening = null;
            listener = null;
            return l;
        }
    }

    /** The dictation JSON of the text: each word (with the space after it) one "ws" entry. */
    static String toDictationJson(String text) {
        try {
            JSONArray ws = new JSONArray();
            for (String word : text.split("(?<=\\s)")) {
                JSONObject cw = new JSONObject().put("sc", 0).put("w", word);
                ws.put(new JSONObject().put("bg", 0).put("cw", new JSONArray().put(cw)));
            }
            return new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0)
                    .put("ws", ws).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
