/*
 * Checks the app's data rules without any screen: most tests parse one fixed answer-book JSON with
 * Gson, then assert on what the parsed model reports. parse() builds the same exclusion strategy
 * into Gson for reading and writing, and each test calls it afresh, so no test sees another's
 * objects. The checks cover the grade-row and class-id mapping, size flooring, the textbook
 * relation, the order of images, which sections need a subparagraph level, and turning a stored
 * node into an item with tasks.
 */
package com.zennevex.android.vklasse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.GsonBuilder;
import com.zennevex.android.vklasse.adapter.ContentAdapter;
import com.zennevex.android.vklasse.model.AnswerBook;
import com.zennevex.android.vklasse.model.Content;
import com.zennevex.android.vklasse.model.ContentsItem;
import com.zennevex.android.vklasse.model.Entity;
import com.zennevex.android.vklasse.model.Image;
import com.zennevex.android.vklasse.utils.ClassesCorrectData;
import com.zennevex.android.vklasse.utils.SuperclassExclusionStrategy;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The rules the screens rest on: class ids, sizes, parsing and the content tree. */
public class RulesTest {

    /**
     * The tree is section 1 (image "a"), then §1 (no images), then Задача 1 ("b", "d"), followed
     * by section 2 (no images) with Задача 2 ("e"); "c" is the cover, and "book" is the textbook
     * the tests read through getOpposite.
     */
    private static final String BOOK = "{\"id\":7,\"name\":\"ГДЗ\",\"image_url\":\"c\",\"first_page_number\":3,"
            + "\"book\":{\"id\":8,\"name\":\"Учебник\"},\"contents\":["
            + "{\"id\":1,\"name\":\"Глава\",\"image_urls\":[\"a\"],\"__children\":["
            + "{\"id\":11,\"name\":\"§1\",\"image_urls\":[],\"__children\":["
            + "{\"id\":111,\"name\":\"Задача 1\",\"image_urls\":[\"b\",\"d\"],\"__children\":[]}]}]},"
            + "{\"id\":2,\"name\":\"Счёт\",\"image_urls\":[],\"__children\":["
            + "{\"id\":21,\"name\":\"Задача 2\",\"image_urls\":[\"e\"],\"__children\":[]}]}]}";

    private static AnswerBook parse() {
        GsonBuilder builder = new GsonBuilder();
        builder.addDeserializationExclusionStrategy(new SuperclassExclusionStrategy());
        builder.addSerializationExclusionStrategy(new SuperclassExclusionStrategy());
        return builder.create().fromJson(BOOK, AnswerBook.class);
    }

    @Test
    public void classIdsMapBothWays() {
        // Rows run from 0 to 10; for example, row 0 gives id 11, row 4 gives id 1, and
        // getRealClassName(1) must then give "5", that is, row + 1.
        int[] ids = {11, 10, 9, 8, 1, 2, 3, 4, 5, 6, 7};
        for (int row = 0; row < 11; row++) {
            assertEquals(ids[row], ClassesCorrectData.getClassId(row));
            assertEquals(String.valueOf(row + 1), ClassesCorrectData.getRealClassName(ids[row]));
        }
    }

    @Test
    public void sizeIsFlooredToTwoDecimals() {
        Entity entity = new Entity();
        entity.setSize(2.999);
        // A delta of 0 demands the exact value, so 2.999 must be floored to 2.99; rounding would
        // give 3.0 and fail.
        assertEquals(2.99, entity.getSize(), 0);
        entity.setSize(0);
        assertEquals(0, entity.getSize(), 0);
    }

    @Test
    public void answerBookParsesWithItsTextbookAndContents() {
        AnswerBook book = parse();
        // The nested "book" object is what getOpposite returns.
        assertEquals(8, book.getOpposite().getId());
        assertEquals("Учебник", book.getOpposite().getName());
        assertEquals(2, book.getContents().length);
        // Index path 0, 0, 0 walks section 1, then §1, then Задача 1.
        assertEquals("Задача 1", book.getContents()[0].getChildren()[0].getChildren()[0].getName());
    }

    @Test
    public void imagesComeCoverFirstThenDepthFirst() {
        List<String> urls = new ArrayList<>();
        for (Image image : parse().getAllImages()) {
            urls.add(image.getUrl());
        }
        // The traced order is the cover "c", then section 1's "a", §1 adds nothing, Задача 1 adds
        // "b" and "d", section 2 adds nothing, and Задача 2 adds "e".
        assertEquals(java.util.Arrays.asList("c", "a", "b", "d", "e"), urls);
    }

    @Test
    public void onlyANodeWithGrandchildrenNeedsASubparagraph() {
        Content[] sections = parse().getContents();
        // Section 1's child §1 has its own child, so it is true; section 2's only child is a leaf,
        // and that leaf has no children, so both give false.
        assertTrue(sections[0].isNeedSubparagraph());
        assertFalse(sections[1].isNeedSubparagraph());
        assertFalse(sections[1].getChildren()[0].isNeedSubparagraph());
    }

    @Test
    public void storedNodeBecomesItemWithChildrenAsTasks() {
        // §1's children become its tasks; the test expects a task to keep its id, its name and its
        // image URLs in order.
        ContentsItem item = ContentAdapter.getContentsItem(parse().getContents()[0].getChildren()[0]);
        assertEquals(11, item.getId());
        assertEquals("§1", item.getName());
        assertEquals(1, item.getTasks().length);
        assertEquals(111, item.getTasks()[0].getId());
        assertEquals("Задача 1", item.getTasks()[0].getName());
        assertArrayEquals(new String[] {"b", "d"}, item.getTasks()[0].getImage_urls());
    }
}
