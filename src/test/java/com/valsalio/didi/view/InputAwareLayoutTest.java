/*
 * Builds an InputAwareLayout in code (an EditText followed by two hidden KeyboardHeightFrameLayout
 * panels) and checks how show, hideAttachedInput and the keyboard callbacks pass the input area
 * between the keyboard and the panels. Keyboard events are simulated by calling onKeyboardOpen and
 * onKeyboardClose directly, and posted work is released by idling the Robolectric main looper.
 * Each test starts from a fresh activity and layout built in setUp.
 */
package com.valsalio.didi.view;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The chat screen's input area: the soft keyboard and at most one attached panel (emoji, more,
 * voice) are never open together, and a panel opens at the keyboard's height.
 */
@RunWith(RobolectricTestRunner.class)
public class InputAwareLayoutTest {

    /**
     * The layout under test, rebuilt for every test so that no open panel or keyboard state
     * carries between tests.
     */
    private InputAwareLayout root;
    private KeyboardHeightFrameLayout emoji;
    private KeyboardHeightFrameLayout more;
    private EditText editText;

    @Before
    public void setUp() {
        // setup() takes the activity through its create, start and resume steps, so the content
        // view set at the end of setUp is attached to a live window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared with commit, which is synchronous, before the layout is constructed, so anything
        // stored in this preference file by an earlier test cannot leak into this one.
        activity.getSharedPreferences("keyboard_aware", 0).edit().clear().commit();
        root = new InputAwareLayout(activity);
        // Vertical, so the children stack in the order they are added: the EditText first, then
        // emoji, then more.
        root.setOrientation(LinearLayout.VERTICAL);
        editText = new EditText(activity);
        root.addView(editText);
        emoji = panel(activity);
        more = panel(activity);
        activity.setContentView(root);
    }

    /**
     * Adds a panel to root with one child view so it has content. It starts GONE with a height of
     * 0, so it takes no space until show gives it a height.
     */
    private KeyboardHeightFrameLayout panel(Activity activity) {
        KeyboardHeightFrameLayout panel = new KeyboardHeightFrameLayout(activity);
        panel.addView(new View(activity));
        panel.setVisibility(View.GONE);
        // The height of 0 lets the assertions later prove that show rewrote it, either to the
        // keyboard height or to an explicit value.
        root.addView(panel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        return panel;
    }

    @Test
    public void aPanelOpensAtTheKeyboardHeightAndReplacesTheOpenOne() {
        // The two-argument show sizes the panel from the layout's own getKeyboardHeight.
        root.show(editText, emoji);
        assertTrue(emoji.isShowing());
        assertEquals(root.getKeyboardHeight(), emoji.getLayoutParams().height);
        assertSame(emoji, root.getCurrentInput());
        // isInputOpen counts a shown panel as open input, as well as the keyboard.
        assertTrue(root.isInputOpen());

        // Opening a second panel closes the first, so at most one panel is ever showing.
        root.show(editText, more);
        assertFalse(emoji.isShowing());
        assertTrue(more.isShowing());
        assertSame(more, root.getCurrentInput());

        root.hideAttachedInput(true);
        assertFalse(more.isShowing());
        assertNull(root.getCurrentInput());
        assertFalse(root.isInputOpen());
    }

    @Test
    public void theKeyboardOpeningClosesTheAttachedPanel() {
        root.show(editText, emoji);
        // Simulates the keyboard appearing while a panel is shown.
        root.onKeyboardOpen();
        assertFalse(emoji.isShowing());
        assertNull(root.getCurrentInput());
        assertTrue(root.isKeyboardOpen());
        // The keyboard alone keeps isInputOpen true, even though no panel is current.
        assertTrue(root.isInputOpen());
    }

    @Test
    public void withTheKeyboardOpenAPanelWaitsForItToClose() {
        root.onKeyboardOpen();
        final boolean[] closedFirst = {false};
        // The keyboard is open, so this request for a 300-high panel is held back; the panel stays
        // hidden for now.
        root.show(editText, more, 300);
        root.postOnKeyboardClose(() -> closedFirst[0] = true);
        assertFalse(more.isShowing());

        root.onKeyboardClose();
        // The runnable ran inside onKeyboardClose itself, because no looper time has passed yet.
        assertTrue(closedFirst[0]);
        // The held panel appears only after the main looper advances, so its display is posted
        // rather than done inside onKeyboardClose.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(more.isShowing());
        // The panel's height comes from the explicit argument (300), not from the stored keyboard
        // height.
        assertEquals(300, more.getLayoutParams().height);
        assertFalse(root.isKeyboardOpen());
    }
}
