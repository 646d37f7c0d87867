/*
 * Watches key-down events for registered key sequences and calls a callback with the sequence id
 * when the newest keys pressed equal one of them. registerSequence files each sequence under its
 * length and grows a ring-like buffer to the longest length. consumeEvent feeds each key into
 * scanAndTrigger, which tests every registered length against the end of the buffer. All of
 * scanAndTrigger's return paths give false, so events are never reported as consumed.
 */
package tv.caldelio.threeready.ui.generic.activity.helper;

import android.util.SparseArray;
import android.view.KeyEvent;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class KeySniffer {

    /**
     * Sequences are grouped by length, so the newest n keys of the buffer are only compared with
     * sequences n keys long.
     */
    private final SparseArray<List<Sequence>> sequences = new SparseArray<>(4);

    /**
     * Its length always equals maxLength, because it grows only when a longer sequence is
     * registered.
     */
    private int[] buffer = new int[0];
    /**
     * Index of the newest key in the buffer; -1 means empty.
     */
    private int idx = -1;
    private int maxLength = 0;
    private int minLength = Integer.MAX_VALUE;

    public boolean consumeEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            // Keys without a key code fall back to their scan code, so sequences can be registered
            // with scan codes for such keys.
            if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
                keyCode = event.getScanCode();
            }
            return scanAndTrigger(keyCode);
        }
        return false;
    }

    public void registerSequence(int id, Callback cb, int... sequence) {
        if (sequence == null || sequence.length == 0) {
            throw new IllegalArgumentException("Invalid sequence codes");
        }
        int keyCount = sequence.length;
        List<Sequence> list = sequences.get(keyCount);
        if (list == null) {
            list = new LinkedList<>();
            sequences.put(keyCount, list);
        }
        Sequence keySequence = new Sequence(id, cb, sequence);
        list.add(keySequence);
        // Existing keys are copied over, so a partly typed sequence survives a later registration.
        if (keyCount > buffer.length) {
            int[] newBuf = new int[keyCount];
            System.arraycopy(buffer, 0, newBuf, 0, buffer.length);
            buffer = newBuf;
        }
        if (minLength > keyCount) {
            minLength = keyCount;
        }
        if (maxLength < keyCount) {
            maxLength = keyCount;
        }
    }

    private void dispatchMatch(Sequence s) {
        s.callback.onMatch(s.id);
    }

    private boolean scanAndTrigger(int inputCode) {
        if (sequences.size() == 0) {
            return false;
        }
        buffer[++idx] = inputCode;
        int length = idx + 1;

        // Example: with sequences of lengths 3 and 5, no comparison is done until three keys have
        // arrived.
        if (length < minLength) {
            return false;
        }

        // Shorter lengths are tried first and the loop stops at the first match, so a short
        // sequence that ends a longer one fires instead of it.
        for (int n = minLength; n <= length; n++) {
            List<Sequence> list = sequences.get(n);
            if (list != null && !list.isEmpty()) {
                for (Sequence s : list) {
                    boolean found = true;
                    // Compares the newest n keys in the buffer, so a sequence matches when it is
                    // a suffix of the buffer.
                    for (int i = 0; i < n; i++) {
                        if (s.keys[i] != buffer[length - n + i]) {
                            found = false;
                            break;
                        }
                    }
                    if (found) {
                        dispatchMatch(s);
                        Arrays.fill(buffer, 0, idx, 0);
                        // With idx reset, the next key starts a fresh buffer, so keys of one match
                        // can't count toward another.
                        idx = -1;
                        return false;
                    }
                }

            }
        }

        // Drop the oldest key once the longest sequence length is reached.
        if (length >= maxLength) {
            // Example: maxLength 4, after keys a b c d the buffer becomes b c d and idx drops to
            // 2, leaving room for the next key at index 3.
            System.arraycopy(buffer, 1, buffer, 0, length - 1);
            buffer[idx--] = 0;
        }

        return false;
    }

    public interface Callback {
        void onMatch(int id);
    }

    /**
     * The id is handed back to the callback so one callback can serve several sequences.
     */
    private static class Sequence {
        public final int id;
        final Callback callback;
        final int[] keys;

        Sequence(int id, Callback callback, int[] keys) {
            this.id = id;
            this.callback = callback;
            this.keys = keys;
        }
    }
}
