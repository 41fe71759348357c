/*
 * Runs each browse screen in Robolectric after Screens.start and Paper.init. Instead of
 * navigating, tests seed the Paper keys the screens read: classId, subjectId, entitiesId and name.
 * Helpers wait until a list adapter has rows or the sections list exists, and book() opens answer
 * book 101 directly. Tests follow the path grade, subjects, answer books, book sections,
 * subparagraphs, task grid and task pages. They also check failure on unknown ids, behaviour after
 * recreation, the merged page image and the back links.
 */
package com.zennevex.android.vklasse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zennevex.android.vklasse.database.DatabaseManager;
import com.zennevex.android.vklasse.model.Entity;
import com.zennevex.android.vklasse.model.Image;
import com.zennevex.android.vklasse.network.RestClient;

import io.paperdb.Paper;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Grade, subjects, answer books, contents, task grid and task pages, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Before
    public void setUp() throws Exception {
        Screens.start();
        // Paper is initialised here so the tests can write keys before any activity is built.
        Paper.init(RuntimeEnvironment.getApplication());
    }

    private static ListView filledList(final android.app.Activity activity) throws Exception {
        final ListView list = activity.findViewById(R.id.list_view);
        // A non-null adapter is not enough; the wait also requires at least one row.
        Screens.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    private static ExpandableListView sections(final android.app.Activity activity) throws Exception {
        // The view is looked up on every check, as it may appear only after the activity is set
        // up.
        Screens.waitUntil(() -> activity.findViewById(R.id.elvSections) != null);
        return activity.findViewById(R.id.elvSections);
    }

    /** BookActivity of answer book 101 (grade 5 mathematics, with a textbook opposite). */
    private static BookActivity book() throws Exception {
        // Class id 1 is the value a tap on the fifth-grade button stores, as
        // gradeTapStoresItsClassIdAndOpensSubjects asserts.
        Paper.book().write("classId", 1);
        Paper.book().write("entitiesId", 101);
        Paper.book().write("name", "Математика");
        return Robolectric.buildActivity(BookActivity.class).setup().get();
    }

    @Test
    public void gradeTapStoresItsClassIdAndOpensSubjects() throws Exception {
        ClassesActivity picker = Robolectric.buildActivity(ClassesActivity.class).setup().get();
        Screens.click(picker, R.id.ll_5_class);
        // Grade 5 is stored as class id 1, not 5, while the subjects screen still shows "5".
        assertEquals(1, (int) Paper.book().read("classId"));
        ListSubjectsActivity subjects = Screens.next(picker, ListSubjectsActivity.class);
        assertEquals("5", ((TextView) subjects.findViewById(R.id.tv_class)).getText().toString());
    }

    @Test
    public void subjectsShowAndATapStoresTheSubject() throws Exception {
        Paper.book().write("classId", 11);
        ListSubjectsActivity activity = Robolectric.buildActivity(ListSubjectsActivity.class).setup().get();
        ListView list = filledList(activity);
        // Class id 11 has exactly these two subjects, in this order; tapping the second stores
        // subject id 3 and its name.
        assertEquals(Arrays.asList("Математика", "Окружающий мир"), Screens.texts(list));
        Screens.tap(list, 1);
        assertEquals(3, (int) Paper.book().read("subjectId"));
        assertEquals("Окружающий мир", Paper.book().read("name"));
        Screens.next(activity, ListSubjectActivity.class);
    }

    @Test
    public void unknownClassOrSectionShowsNetworkTroublesAndCloses() throws Exception {
        // Class id 42 here and content id 9 below are unknown ids, so each screen must show the
        // network toast and finish.
        Paper.book().write("classId", 42);
        final ListSubjectsActivity activity = Robolectric.buildActivity(ListSubjectsActivity.class).setup().get();
        Screens.waitUntil(activity::isFinishing);
        assertEquals(activity.getString(R.string.network_troubles), ShadowToast.getTextOfLatestToast());

        // Cleared so the second check cannot pass on the first toast.
        ShadowToast.reset();
        final PagesActivity pages = Screens.open(new Intent(activity, PagesActivity.class).putExtra("ContentsId", 9)
                .putExtra("Entity", new Entity()));
        Screens.waitUntil(pages::isFinishing);
        assertEquals(activity.getString(R.string.network_troubles), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recreatedScreensKeepTheirChoiceAndShowTheirContentsOnce() throws Exception {
        Paper.book().write("classId", 1);
        Paper.book().write("subjectId", 1);
        Paper.book().write("entitiesId", 101);
        ActivityController<ListSubjectsActivity> subjects = Robolectric.buildActivity(ListSubjectsActivity.class).setup();
        ActivityController<ListSubjectActivity> books = Robolectric.buildActivity(ListSubjectActivity.class).setup();
        // Each recreated screen must find its stored choice again instead of finishing.
        assertFalse(books.recreate().get().isFinishing());
        assertFalse(subjects.recreate().get().isFinishing());

        ActivityController<BookActivity> book = Robolectric.buildActivity(BookActivity.class).setup();
        // Sections must have appeared before recreating; the recreated book must still list three
        // groups, not more.
        sections(book.get());
        ExpandableListView list = sections(book.recreate().get());
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        Screens.tap(list, 2, 3);
        Intent intent = shadowOf(book.get()).getNextStartedActivity();
        ActivityController<SubparagraphActivity> sub = Robolectric.buildActivity(SubparagraphActivity.class, intent).setup();
        sections(sub.get());
        // One fragment after recreation, so the restored fragment is not joined by a second copy.
        assertEquals(1, sub.recreate().get().getSupportFragmentManager().getFragments().size());

        intent = new Intent(book.get(), PagesActivity.class).putExtra("ContentsId", 1002).putExtra("Entity", new Entity());
        ActivityController<PagesActivity> pages = Robolectric.buildActivity(PagesActivity.class, intent).setup();
        // Waiting for the first cell makes sure the grid is built before recreating; afterwards
        // row 1, column 0 still reads " 9" and only one fragment exists.
        Screens.cell(pages.get(), 0, 0);
        pages.recreate();
        assertEquals(" 9", Screens.cell(pages.get(), 1, 0).getText().toString());
        assertEquals(1, pages.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void answerBooksListAndATapOpensTheBook() throws Exception {
        Paper.book().write("classId", 1);
        Paper.book().write("subjectId", 2);
        Paper.book().write("name", "Русский язык");
        ListSubjectActivity activity = Robolectric.buildActivity(ListSubjectActivity.class).setup().get();
        ListView list = filledList(activity);
        assertEquals(2, list.getAdapter().getCount());
        // Subject 2 of class 1 has two answer books; tapping the second stores id 104.
        assertTrue(Screens.texts(list).get(1).startsWith("ГДЗ по русскому языку 5 класс (тесты)"));
        Screens.tap(list, 1);
        assertEquals(104, (int) Paper.book().read("entitiesId"));
        Screens.next(activity, BookActivity.class);
    }

    @Test
    public void bookShowsSectionsAndItsInfo() throws Exception {
        BookActivity book = book();
        ExpandableListView list = sections(book);
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        // Group 1 is the Content node named "Устный счёт", and the header shows the authors.
        assertEquals("Устный счёт", ((com.zennevex.android.vklasse.model.Content) list.getExpandableListAdapter().getGroup(1)).getName());
        assertEquals("Виленкин Н.Я., Жохов В.И.", ((TextView) book.findViewById(R.id.tvTitleBook)).getText().toString());
        Screens.click(book, R.id.action_info);
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(info).getMessage().toString().contains("Год: 2019"));
    }

    @Test
    public void groupOfTasksOpensItsGridOfFourColumns() throws Exception {
        BookActivity book = book();
        ExpandableListView list = sections(book);
        // Tapping group 1 without a child opens its grid directly, with content id 1002 in the
        // intent.
        Screens.tap(list, 1);
        Intent intent = shadowOf(book).getNextStartedActivity();
        assertEquals(1002, intent.getIntExtra("ContentsId", 0));
        final PagesActivity pages = Screens.open(intent);
        // The grid has two rows of four cells: row 1, column 0 reads " 9", row 1, column 3 is
        // invisible, and equal widths show that the columns line up across rows.
        TextView first = Screens.cell(pages, 1, 0);
        TableLayout table = pages.findViewById(R.id.tablePages);
        assertEquals("Устный счёт", ((TextView) pages.findViewById(R.id.tvTitlePages)).getText().toString());
        assertEquals(2, table.getChildCount());
        assertEquals(4, ((TableRow) table.getChildAt(1)).getChildCount());
        assertEquals(" 9", first.getText().toString());
        assertTrue(first.getWidth() > 0 && first.getWidth() == Screens.cell(pages, 0, 3).getWidth());
        assertEquals(View.INVISIBLE, Screens.cell(pages, 1, 3).getVisibility());
    }

    @Test
    public void nodeNeedingASubparagraphOpensOneLevelDown() throws Exception {
        BookActivity book = book();
        ExpandableListView list = sections(book);
        // Group 2, child 3 has its own subsections, so it opens SubparagraphActivity instead of a
        // grid, whose inner list has two groups.
        Screens.tap(list, 2, 3);
        SubparagraphActivity sub = Screens.next(book, SubparagraphActivity.class);
        assertEquals("§3. Доли", ((TextView) sub.findViewById(R.id.tvTitleParagraph)).getText().toString());
        ExpandableListView inner = sections(sub);
        assertEquals(2, inner.getExpandableListAdapter().getGroupCount());
        Screens.tap(inner, 0);
        assertEquals(10311, shadowOf(sub).getNextStartedActivity().getIntExtra("ContentsId", 0));
        // Its second group goes one level deeper still: it expands, and its child opens.
        Screens.tap(inner, 1, 2);
        assertEquals(103121, shadowOf(sub).getNextStartedActivity().getIntExtra("ContentsId", 0));
    }

    @Test
    public void gridTapOpensPagesWithMergedImagesAndNeighbourLabels() throws Exception {
        BookActivity book = book();
        // Only the first image of "Задача 2" is stored: its page merges both from the server.
        Image first = new Image(System.getProperty(RestClient.BASE_URL_PROPERTY) + "images/10112.png");
        // loadImage runs here, so the record holds bytes before it is added.
        first.loadImage();
        DatabaseManager.getInstance().addImage(first);
        ExpandableListView list = sections(book);
        Screens.tap(list, 0, 1);
        final PagesActivity pages = Screens.next(book, PagesActivity.class);
        Screens.cell(pages, 0, 0).performClick();
        final PageActivity page = Screens.next(pages, PageActivity.class);
        final TextView next = page.findViewById(R.id.nextButton);
        // The next label starts empty, so it is awaited before any check.
        Screens.waitUntil(() -> next.getText().length() > 0);
        assertEquals("Задача 1", ((TextView) page.findViewById(R.id.tvCurrentElem)).getText().toString());
        assertEquals("Задача 2", next.getText().toString());
        // The first task has no previous one, so its button is invisible.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.prevButton).getVisibility());

        Screens.click(page, R.id.nextButton);
        assertEquals("Задача 1", ((TextView) page.findViewById(R.id.prevButton)).getText().toString());
        // Task 2's page combines its stored first image with the second image from the server; the
        // result must be 220 px high.
        assertEquals(220, mergedPageHeight(page));
        // After two more next clicks the current label reads "Задача 3" and next is hidden; prev
        // then steps back to "Задача 2".
        Screens.click(page, R.id.nextButton);
        Screens.click(page, R.id.nextButton);
        assertEquals("Задача 3", ((TextView) page.findViewById(R.id.tvCurrentElem)).getText().toString());
        assertEquals(View.INVISIBLE, next.getVisibility());
        Screens.click(page, R.id.prevButton);
        assertEquals("Задача 2", ((TextView) page.findViewById(R.id.tvCurrentElem)).getText().toString());
    }

    /** Height of the merged bitmap on a page of the pager, once its loader has filled it. */
    static int mergedPageHeight(PageActivity page) throws Exception {
        // Takes the first pager child whose drawable is a BitmapDrawable taller than 100 px,
        // skipping pages whose bitmap is not yet in place.
        final android.support.v4.view.ViewPager pager = page.findViewById(R.id.gallery);
        // A one-element array lets the lambda hand the found view out.
        final ImageView[] view = new ImageView[1];
        Screens.waitUntil(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                ImageView child = (ImageView) pager.getChildAt(i);
                if (child.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) child.getDrawable()).getBitmap().getHeight() > 100) {
                    view[0] = child;
                    return true;
                }
            }
            return false;
        });
        return ((BitmapDrawable) view[0].getDrawable()).getBitmap().getHeight();
    }

    @Test
    public void backLinksCloseTheirScreenAndTheBagLabelOpensTheBag() throws Exception {
        BookActivity book = book();
        sections(book);
        Screens.click(book, R.id.rlBookTitle);
        assertTrue(book.isFinishing());

        Entity entity = new Entity();
        // Content 1011 with ClassId -1 opens a grid whose bag label is visible; tapping it
        // finishes the grid and starts BagActivity.
        Intent intent = new Intent(book, PagesActivity.class).putExtra("ContentsId", 1011).putExtra("ClassId", -1)
                .putExtra("Entity", entity);
        final PagesActivity pages = Screens.open(intent);
        Screens.waitUntil(() -> pages.findViewById(R.id.tv_bag) != null);
        assertEquals(View.VISIBLE, pages.findViewById(R.id.tv_bag).getVisibility());
        Screens.click(pages, R.id.tv_bag);
        assertTrue(pages.isFinishing());
        Screens.next(pages, BagActivity.class);

        Paper.book().write("classId", 1);
        Paper.book().write("subjectId", 1);
        ListSubjectActivity list = Robolectric.buildActivity(ListSubjectActivity.class).setup().get();
        // Each list screen's back control must finish its activity.
        Screens.click(list, R.id.subject_back);
        assertTrue(list.isFinishing());
        ListSubjectsActivity subjects = Robolectric.buildActivity(ListSubjectsActivity.class).setup().get();
        Screens.click(subjects, R.id.ll_back);
        assertTrue(subjects.isFinishing());
    }
}
