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

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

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
        ShadowPausedAsyncTask.reset();
    }

    private void select(final int spinnerId, int position) throws Exception {
        final Spinner spinner = bag.findViewById(spinnerId);
        Screens.waitUntil(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > 1);
        spinner.setSelection(position, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Slot 1, "5 класс", "Математика", answer book 101: the download starts. */
    private void chooseBook() throws Exception {
        Screens.click(bag, R.id.ll_btn_add1);
        select(R.id.spinner_classes, 5);
        select(R.id.spinner_subjects, 1);
        select(R.id.spinner_subject, 1);
        Screens.click(bag, R.id.btn_add);
    }

    private void addBook() throws Exception {
        chooseBook();
        Screens.waitUntil(() -> "101".equals(Paper.book().read("1")) && bag.findViewById(R.id.ll_container_book1) != null
                && bag.findViewById(R.id.ll_container_book1).getVisibility() == View.VISIBLE);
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
        assertEquals("Заполните все поля!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void addedBookIsStoredAndFillsItsSlot() throws Exception {
        addBook();
        Entity entity = DatabaseManager.getInstance().getEntityById(101);
        assertNotNull(entity);
        assertEquals(5, DatabaseManager.getInstance().getContentById(1002).getChildren().length);
        assertNotNull(DatabaseManager.getInstance().getImageByURL(entity.getImage_url()).getImage());
        assertNotNull(Paper.book().read("101"));
        assertEquals("Виленкин Н.Я., Жохов В.И.", ((TextView) bag.findViewById(R.id.tv_authors_container1)).getText().toString());
        assertEquals("Базовый уровень", ((TextView) bag.findViewById(R.id.tvSpecification_container1)).getText().toString());
        assertTrue(((TextView) bag.findViewById(R.id.tvSize_container1)).getText().toString().endsWith(" мб."));
        assertEquals(View.GONE, bag.findViewById(R.id.ll_btn_add1).getVisibility());
    }

    @Test
    public void cancelledDownloadRecordsNoSlot() throws Exception {
        final List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        chooseBook();
        Screens.waitUntil(() -> !background.isEmpty());
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        for (Runnable task : background) {
            task.run();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Скачивание было отменено", ShadowToast.getTextOfLatestToast());
        assertNull(Paper.book().read("1"));
    }

    @Test
    public void savedBookReadsOfflineFromTheDatabase() throws Exception {
        addBook();
        Screens.stopServer();
        Screens.click(bag, R.id.ll_container_book1);
        BookActivity book = Screens.next(bag, BookActivity.class);
        assertEquals(View.VISIBLE, book.findViewById(R.id.tv_bag).getVisibility());
        ExpandableListView sections = book.findViewById(R.id.elvSections);
        Screens.tap(sections, 0, 1);
        final PagesActivity pages = Screens.next(book, PagesActivity.class);
        TextView task = Screens.cell(pages, 0, 1);
        assertEquals("Задача 2", task.getText().toString());
        task.performClick();
        Intent intent = shadowOf(pages).getNextStartedActivity();
        PageActivity page = Screens.open(intent);
        assertEquals(220, BrowseTest.mergedPageHeight(page));
    }

    @Test
    public void deleteAsksAndYesEmptiesTheSlotWhileNoKeepsIt() throws Exception {
        addBook();
        String cover = DatabaseManager.getInstance().getEntityById(101).getImage_url();
        Screens.click(bag, R.id.im_delete_book1);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Вы действительно хотите удалить решебник?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("101", Paper.book().read("1"));

        Screens.click(bag, R.id.im_delete_book1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitUntil(() -> bag.findViewById(R.id.ll_btn_add1).getVisibility() == View.VISIBLE);
        assertNull(Paper.book().read("1"));
        assertNull(Paper.book().read("101"));
        assertNull(DatabaseManager.getInstance().getEntityById(101));
        assertNull(DatabaseManager.getInstance().getImageByURL(cover));
        assertEquals(View.GONE, bag.findViewById(R.id.ll_container_book1).getVisibility());
    }
}
