/*
 * Drives BagActivity in Robolectric and checks Paper storage and DatabaseManager after each
 * action. Helpers click a slot's add button, pick grade, subject and book in three spinners and
 * press add. They then wait until Paper maps the slot key to the book id and the slot's container
 * is visible. Tests cover empty slots, the incomplete form, a full download, cancelling before and
 * during the download, leaving the form, reading a saved book with the server stopped, and the
 * delete confirmation.
 */
package com.zennevex.android.vklasse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zennevex.android.vklasse.database.DatabaseManager;
import com.zennevex.android.vklasse.model.Entity;
import com.zennevex.android.vklasse.network.RestClient;

import com.sun.net.httpserver.HttpServer;

import io.paperdb.Paper;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okio.Okio;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The bag: slots, adding a book, cancelling, reading it offline, deleting it. */
@RunWith(RobolectricTestRunner.class)
public class BagTest {

    private BagActivity bag;

    @Before
    public void setUp() throws Exception {
        Screens.start();
        bag = Robolectric.buildActivity(BagActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Resets any executor a test replaced, so the override does not carry over into the
        // following tests.
        ShadowPausedAsyncTask.reset();
    }

    private void select(final int spinnerId, int position) throws Exception {
        final Spinner spinner = bag.findViewById(spinnerId);
        // Waits for more than one entry, since position 0 acts as a prompt. setSelection with
        // animate false, followed by idling the main looper, delivers the selection listener
        // before the next spinner is read.
        Screens.waitUntil(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > 1);
        spinner.setSelection(position, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The slot's add button, "5 класс", "Математика", answer book 101 (1) or 2 (2). */
    private void chooseBook(int add, int book) throws Exception {
        // Positions are adapter indexes: 5 among grades, 1 among subjects, and the given book
        // among answer books, each spinner waiting until the previous choice has filled it.
        Screens.click(bag, add);
        select(R.id.spinner_classes, 5);
        select(R.id.spinner_subjects, 1);
        select(R.id.spinner_subject, book);
    }

    private void addBook(int add, int book, final String slot, final String id, final int container) throws Exception {
        chooseBook(add, book);
        bag.findViewById(R.id.btn_add).performClick();
        // Done only when both the slot record and the visible container are in place; for example,
        // Paper's default book maps slot key "1" to the id string "101".
        Screens.waitUntil(() -> id.equals(Paper.book().read(slot)) && bag.findViewById(container) != null
                && bag.findViewById(container).getVisibility() == View.VISIBLE);
    }

    private void addBook() throws Exception {
        addBook(R.id.ll_btn_add1, 1, "1", "101", R.id.ll_container_book1);
    }

    /** Runs the main looper for a second, long enough for the server's answer. */
    private static void waitForTheAnswer() throws Exception {
        // The deadline is fixed before waiting, so the condition turns true after one second of
        // wall time however often it is checked.
        final long until = System.currentTimeMillis() + 1000;
        Screens.waitUntil(() -> System.currentTimeMillis() > until);
    }

    @Test
    public void emptySlotsShowTheirAddButtons() {
        for (int id : new int[] {R.id.ll_btn_add1, R.id.ll_btn_add2, R.id.ll_btn_add3}) {
            assertEquals(View.VISIBLE, bag.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, bag.findViewById(R.id.ll_container_book1).getVisibility());
    }

    @Test
    public void addingWithAPromptStillChosenAsksToFillAllFields() throws Exception {
        Screens.click(bag, R.id.ll_btn_add2);
        select(R.id.spinner_classes, 5);
        select(R.id.spinner_subjects, 0);
        Screens.click(bag, R.id.btn_add);
        // The form must be rejected with a toast only; the absence of a dialog shows that no
        // download progress was opened.
        assertEquals("Заполните все поля!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void addedBookIsStoredAndFillsItsSlot() throws Exception {
        addBook();
        Entity entity = DatabaseManager.getInstance().getEntityById(101);
        assertNotNull(entity);
        // Content 1002 is the second group of book 101; its five children show that the stored
        // tree goes below the top level.
        assertEquals(5, DatabaseManager.getInstance().getContentById(1002).getChildren().length);
        // The cover's image record must hold bytes, so the cover download succeeded too.
        assertNotNull(DatabaseManager.getInstance().getImageByURL(entity.getImage_url()).getImage());
        assertNotNull(Paper.book("entities").read("101"));
        assertEquals("Виленкин Н.Я., Жохов В.И.", ((TextView) bag.findViewById(R.id.tv_authors_container1)).getText().toString());
        assertEquals("Базовый уровень", ((TextView) bag.findViewById(R.id.tvSpecification_container1)).getText().toString());
        assertTrue(((TextView) bag.findViewById(R.id.tvSize_container1)).getText().toString().endsWith(" мб."));
        assertEquals(View.GONE, bag.findViewById(R.id.ll_btn_add1).getVisibility());
    }

    @Test
    public void cancelledDownloadRecordsNoSlot() throws Exception {
        final List<Runnable> background = new ArrayList<>();
        // Background work is collected instead of run, so the progress dialog stays open and the
        // cancel lands before any queued work executes.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        chooseBook(R.id.ll_btn_add1, 1);
        bag.findViewById(R.id.btn_add).performClick();
        Screens.waitUntil(() -> !background.isEmpty());
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The queued tasks run only after the cancel; the toast, the empty slot and the missing
        // entity show that finished work respects the cancellation.
        for (Runnable task : background) {
            task.run();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Скачивание было отменено", ShadowToast.getTextOfLatestToast());
        assertNull(Paper.book().read("1"));
        assertNull(DatabaseManager.getInstance().getEntityById(101));
    }

    @Test
    public void cancelBeforeTheAnswerStartsNoDownload() throws Exception {
        final List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        chooseBook(R.id.ll_btn_add1, 1);
        // The server's answer waits at a gate in front of it until the cancel is done.
        final String server = System.getProperty(RestClient.BASE_URL_PROPERTY);
        final CountDownLatch gate = new CountDownLatch(1);
        // Port 0 lets the system pick a free loopback port; the front server forwards each request
        // path to the saved address.
        HttpServer front = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        front.createContext("/", exchange -> {
            // The request URI starts with a slash, which is cut off because the saved address
            // already ends with one.
            try (InputStream in = new URL(server + exchange.getRequestURI().toString().substring(1)).openStream()) {
                gate.await();
                byte[] body = Okio.buffer(Okio.source(in)).readByteArray();
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } catch (InterruptedException e) {
                // The handler may throw only IOException, so an interrupted wait is wrapped in
                // one.
                throw new IOException(e);
            }
            exchange.close();
        });
        front.start();
        // RestClient builds a new API whenever this property differs from the last address it
        // used, so the add request goes through the front server.
        System.setProperty(RestClient.BASE_URL_PROPERTY, "http://localhost:" + front.getAddress().getPort() + "/");
        bag.findViewById(R.id.btn_add).performClick();
        ((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        gate.countDown();
        waitForTheAnswer();
        front.stop(0);
        // No background task may have been queued and no entity stored, because the cancel came
        // before the reply.
        assertTrue(background.isEmpty());
        assertNull(Paper.book("entities").read("101"));
    }

    @Test
    public void leavingTheFormBeforeItsAnswerShowsNothing() throws Exception {
        Screens.click(bag, R.id.ll_btn_add1);
        Spinner classes = bag.findViewById(R.id.spinner_classes);
        // "2 класс": the server has no subjects for it.
        classes.getOnItemSelectedListener().onItemSelected(classes, null, 2, 2);
        bag.onBackPressed();
        waitForTheAnswer();
        // The first slot's add button must still show, so the late answer changed nothing in the
        // bag.
        assertEquals(View.VISIBLE, bag.findViewById(R.id.ll_btn_add1).getVisibility());
    }

    @Test
    public void savedBookReadsOfflineFromTheDatabase() throws Exception {
        addBook();
        Screens.stopServer();
        Screens.click(bag, R.id.ll_container_book1);
        BookActivity book = Screens.next(bag, BookActivity.class);
        assertEquals(View.VISIBLE, book.findViewById(R.id.tv_bag).getVisibility());
        ExpandableListView sections = book.findViewById(R.id.elvSections);
        // Group 0, child 1 of the saved book's sections; the grid it opens must have the second
        // task in its first row's second cell.
        Screens.tap(sections, 0, 1);
        final PagesActivity pages = Screens.next(book, PagesActivity.class);
        TextView task = Screens.cell(pages, 0, 1);
        assertEquals("Задача 2", task.getText().toString());
        task.performClick();
        Intent intent = shadowOf(pages).getNextStartedActivity();
        PageActivity page = Screens.open(intent);
        // The same merged height that BrowseTest expects when the images come from the server.
        assertEquals(220, BrowseTest.mergedPageHeight(page));
    }

    @Test
    public void deleteAsksAndYesEmptiesTheSlotWhileNoKeepsIt() throws Exception {
        // Answer book 2 in slot 1, whose id is also the key of slot 2, which holds 101.
        addBook(R.id.ll_btn_add1, 2, "1", "2", R.id.ll_container_book1);
        addBook(R.id.ll_btn_add2, 1, "2", "101", R.id.ll_container_book2);
        // The cover url is read before deleting, since the entity is gone afterwards and the image
        // record is looked up by that url.
        String cover = DatabaseManager.getInstance().getEntityById(2).getImage_url();
        Screens.click(bag, R.id.im_delete_book1);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Вы действительно хотите удалить решебник?", shadowOf(ask).getMessage().toString());
        // Answering no must leave slot 1 still pointing at book 2.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", Paper.book().read("1"));

        Screens.click(bag, R.id.im_delete_book1);
        // Yes must remove the slot key, the Paper entry, the entity and its cover image, and hide
        // the container, while slot 2 and its book 101 stay as they were.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitUntil(() -> bag.findViewById(R.id.ll_btn_add1).getVisibility() == View.VISIBLE);
        assertNull(Paper.book().read("1"));
        assertNull(Paper.book("entities").read("2"));
        assertNull(DatabaseManager.getInstance().getEntityById(2));
        assertNull(DatabaseManager.getInstance().getImageByURL(cover));
        assertEquals(View.GONE, bag.findViewById(R.id.ll_container_book1).getVisibility());
        assertEquals("101", Paper.book().read("2"));
        assertEquals(View.VISIBLE, bag.findViewById(R.id.ll_container_book2).getVisibility());
    }
}
