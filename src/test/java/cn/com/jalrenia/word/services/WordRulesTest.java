/*
 * Pins WordService.isOverlap, which takes a label's start row, its height and the taken Ranges. A
 * label that only touches a range edge does not clash, but one that shares a single pixel row
 * does.
 */
package cn.com.jalrenia.word.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class WordRulesTest {

    @Test
    public void labelSpansOverlapOnlyWhenTheyShareAPixelRow() {
        List<WordService.Range> taken = List.of(new WordService.Range(0, 50), new WordService.Range(100, 130));
        // A label at 50 with height 30 covers rows 50 to 79, so it starts exactly where Range(0,
        // 50) ends; a label at 49 shares row 49.
        assertFalse("touching below", WordService.isOverlap(50, 30, taken));
        assertFalse("touching above", WordService.isOverlap(70, 30, taken));
        assertTrue("one row shared", WordService.isOverlap(49, 30, taken));
        assertTrue("inside", WordService.isOverlap(10, 10, taken));
        assertTrue("covering", WordService.isOverlap(90, 60, taken));
        assertTrue("against the second range", WordService.isOverlap(120, 30, taken));
        assertFalse("nothing taken", WordService.isOverlap(0, 500, Collections.emptyList()));
    }
}
