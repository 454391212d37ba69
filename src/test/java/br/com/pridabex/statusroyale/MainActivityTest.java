/*
 * Robolectric tests that drive the main screen through its buttons, menu and id dialog. Each
 * started activity is then launched from its recorded intent to check the page it loads, the
 * sounds played and the progress-bar behaviour. Before each test, a media-info provider is
 * installed that logs every data source the shadow media player is given, and then a fresh main
 * activity is built. The helpers chain together: click returns the next started intent, launch
 * checks its target and builds that activity, webView checks the loaded URL, and
 * assertProgressShownWhileLoading drives the client callbacks by hand.
 */
package br.com.pridabex.statusroyale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The provider below fills this list in the order media players get their data sources; JUnit
     * makes a new test instance per method, so each test starts with it empty.
     */
    private final List<DataSource> played = new ArrayList<>();
    private MainActivity main;

    @Before
    public void startApp() {
        // The provider is installed before the activity is built, so the sound played during
        // startup is captured too.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo();
        });
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void assertPlayed(int raw) {
        assertTrue(played.contains(DataSource.toDataSource("android.resource://br.com.pridabex.statusroyale/" + raw)));
    }

    private Intent click(int buttonId) {
        main.findViewById(buttonId).performClick();
        // Returns null when the click started no activity, and each call consumes the intent it
        // returns.
        return shadowOf(main).getNextStartedActivity();
    }

    private Dialog openIdDialog(String id) {
        // The chest button must open a dialog, not an activity, and the newest dialog is taken as
        // the id dialog. A null id leaves the field as it was, which lets a test read a saved id
        // back.
        assertNull(click(R.id.btnProximosBaus));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (id != null) {
            ((EditText) dialog.findViewById(R.id.id)).setText(id);
        }
        return dialog;
    }

    private static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // Fails if the intent targets another class; building from the same intent passes its
        // extras, such as the profile id, on to the new screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static WebView webView(Activity screen, String page) {
        WebView webView = screen.findViewById(R.id.webView1);
        // Checks the URL last passed to loadUrl, not wherever the page may later navigate.
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
        return webView;
    }

    private static void assertProgressShownWhileLoading(Activity screen, WebView webView) {
        View progressBar = screen.findViewById(R.id.progressBar);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Order matters here: the web view must start hidden, a finished callback must show it and
        // hide the bar, and a later start must show the bar again. The handlers ignore the "x"
        // URL.
        assertEquals(View.INVISIBLE, webView.getVisibility());
        client.onPageFinished(webView, "x");
        assertEquals(View.INVISIBLE, progressBar.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
        client.onPageStarted(webView, "x", null);
        assertEquals(View.VISIBLE, progressBar.getVisibility());
    }

    @Test
    public void mainScreenPlaysItsSoundAndShowsFourLabelledButtons() {
        assertPlayed(R.raw.tutjing01);
        assertEquals("Montador de Deck", ((Button) main.findViewById(R.id.btnMontadorDeDeckPorArena)).getText().toString());
        assertEquals("Top Decks", ((Button) main.findViewById(R.id.btnTopDecks)).getText().toString());
        assertEquals("Próximos Baús", ((Button) main.findViewById(R.id.btnProximosBaus)).getText().toString());
        assertEquals("Cards", ((Button) main.findViewById(R.id.btnCards)).getText().toString());
    }

    @Test
    public void menuItemsOpenTheirScreens() {
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        // These are parallel arrays: item i must start screen i, and the first item restarts
        // MainActivity itself.
        int[] items = {R.id.iH, R.id.iMDDPA, R.id.iTD, R.id.iC};
        Class<?>[] screens = {MainActivity.class, MddpaActivity.class, TdActivity.class, CActivity.class};
        for (int i = 0; i < items.length; i++) {
            main.onOptionsItemSelected(menu.findItem(items[i]));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // This item starts no activity; instead it opens the id dialog, which has an OK button.
        main.onOptionsItemSelected(menu.findItem(R.id.iPB));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.dialogButtonOK) != null);
    }

    @Test
    public void webScreensLoadTheirPagesShowingProgress() {
        MddpaActivity deckBuilder = launch(MddpaActivity.class, click(R.id.btnMontadorDeDeckPorArena));
        assertPlayed(R.raw.montadordedeck);
        assertProgressShownWhileLoading(deckBuilder, webView(deckBuilder, "https://statsroyale.com/deckbuilder"));
        TdActivity topDecks = launch(TdActivity.class, click(R.id.btnTopDecks));
        assertPlayed(R.raw.topdeck);
        assertProgressShownWhileLoading(topDecks, webView(topDecks, "https://statsroyale.com/top/decks"));
    }

    @Test
    public void sslErrorDialogNeverProceedsOverAnUnverifiedCertificate() {
        MddpaActivity deckBuilder = launch(MddpaActivity.class, click(R.id.btnMontadorDeDeckPorArena));
        TdActivity topDecks = launch(TdActivity.class, click(R.id.btnTopDecks));
        final List<String> answers = new ArrayList<>();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.add("proceed");
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        };
        // The same handler and error are reused for two screens times two buttons, so four answers
        // are expected.
        SslError error = new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, "https://statsroyale.com");
        for (WebView webView : new WebView[] {webView(deckBuilder, "https://statsroyale.com/deckbuilder"),
                webView(topDecks, "https://statsroyale.com/top/decks")}) {
            for (int button : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
                shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler, error);
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                assertEquals("Notification_error_ssl_untrusted. Deseja continuar mesmo assim?",
                        shadowOf(dialog).getMessage().toString());
                dialog.getButton(button).performClick();
                // Running queued main-looper work lets the button's click handling finish before
                // the next round.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // Both the positive and the negative button must end in cancel, and proceed must never be
        // recorded.
        assertEquals("[cancel, cancel, cancel, cancel]", answers.toString());
    }

    @Test
    public void chestTrackerSavesTheIdAndOpensThePlayerPage() {
        // "#ABC" is typed in, and the player page URL drops the leading "#".
        Dialog dialog = openIdDialog("#ABC");
        assertPlayed(R.raw.woodenchestopen01);
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        assertFalse(dialog.isShowing());
        // OK closes the dialog and starts the tracker; the intent consumed here carries the id to
        // it.
        PbActivity tracker = launch(PbActivity.class, shadowOf(main).getNextStartedActivity());
        assertProgressShownWhileLoading(tracker, webView(tracker, "https://statsroyale.com/profile/ABC"));
        // Reopening the dialog without typing must show "#ABC", so the entered id is kept between
        // openings.
        assertEquals("#ABC", ((EditText) openIdDialog(null).findViewById(R.id.id)).getText().toString());
    }

    @Test
    public void chestTrackerWithoutIdAsksForIt() {
        Dialog dialog = openIdDialog("");
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        // An empty id is rejected: the toast asks for it, the dialog stays open and nothing is
        // launched.
        assertEquals("Preencha o ID", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void firstAccessOpensThePlayerPageTwiceThenPointsToTheTracker() {
        // The first two clicks on this button each start an intent whose data is the profile URL;
        // the third is refused with a toast pointing to the chest tracker button.
        for (int i = 0; i < 2; i++) {
            openIdDialog("#ABC").findViewById(R.id.btPrimeiro).performClick();
            assertEquals("https://statsroyale.com/profile/ABC", shadowOf(main).getNextStartedActivity().getDataString());
        }
        Dialog dialog = openIdDialog("#ABC");
        dialog.findViewById(R.id.btPrimeiro).performClick();
        assertEquals("Entre pelo botão de rastreador de Baús(Amarelo)", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void cardsButtonOpensTheCardsPage() {
        CActivity cards = launch(CActivity.class, click(R.id.btnCards));
        assertPlayed(R.raw.getcardrare01);
        assertProgressShownWhileLoading(cards, webView(cards, "https://statsroyale.com/cards"));
    }

    @Test
    public void idGuideButtonPlaysTheGuideVideo() {
        openIdDialog(null).findViewById(R.id.btTutoid).performClick();
        TutoidActivity guide = launch(TutoidActivity.class, shadowOf(main).getNextStartedActivity());
        VideoView video = guide.findViewById(R.id.videoView);
        // The guide screen must play its raw video by android.resource URI and already be playing
        // once setup finishes.
        assertEquals("android.resource://br.com.pridabex.statusroyale/" + R.raw.supercell,
                shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());
    }
}
