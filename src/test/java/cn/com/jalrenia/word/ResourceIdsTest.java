/*
 * Two checks on resource ids. The first compares each static int field of the app's and the listed
 * libraries' R classes with the id that the runtime resource table gives for the same type and
 * name. The second checks that a fixed list of ids the code relies on maps back to the expected
 * "type/name".
 */
package cn.com.jalrenia.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The R classes are committed by hand, so their numbers must follow the linked resource table. */
public class ResourceIdsTest extends AppTest {
    /**
     * All lookups use the app package, so the library R fields are matched against the ids merged
     * into the app's table.
     */
    private static final String PKG = "cn.com.jalrenia.word";
    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void committedIdsAreTheLinkedOnes() throws Exception {
        Class<?>[] rClasses = {R.class, androidx.cardview.R.class, androidx.recyclerview.R.class,
                cn.carbs.android.library.R.class, lib.cbz.com.innerguideviewlib.R.class};
        List<String> wrong = new ArrayList<>();
        int checked = 0;
        for (Class<?> r : rClasses) {
            for (Class<?> kind : r.getDeclaredClasses()) {
                String type = kind.getSimpleName();
                // styleable is not a type that getIdentifier resolves, and its int fields are
                // array indexes rather than resource ids.
                if (type.equals("styleable")) continue;
                for (Field f : kind.getDeclaredFields()) {
                    // int[] fields and instance fields are skipped; only static int ids are
                    // compared.
                    if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers())) continue;
                    int linked = res.getIdentifier(f.getName(), type, PKG);
                    // style names keep their dots, which the field names turn into underscores
                    if (linked == 0 && type.equals("style")) linked = res.getIdentifier(f.getName().replace('_', '.'), type, PKG);
                    if (linked == 0) continue; // a resource this build does not have
                    checked++;
                    if (linked != f.getInt(null)) {
                        // Each mismatch is written as class, type and name with both ids in hex,
                        // and all of them are gathered into one failure.
                        wrong.add(String.format("%s.%s.%s: 0x%08x, linked 0x%08x", r.getName(), type, f.getName(), f.getInt(null), linked));
                    }
                }
            }
        }
        assertTrue(wrong.size() + " wrong: " + wrong, wrong.isEmpty());
        // Matching more than 100 names keeps the test from passing when the skip above drops
        // almost everything.
        assertTrue("checked " + checked, checked > 100);
    }

    @Test
    public void resourcesTheCodeUsesAreThere() {
        // Each id must resolve to exactly its "type/entry"; for example, R.raw.woodfish must give
        // "raw/woodfish".
        Object[][] used = {
                {R.layout.home, "layout/home"}, {R.layout.word_view, "layout/word_view"},
                {R.layout.layout_lock_screen, "layout/layout_lock_screen"}, {R.layout.dialog_update, "layout/dialog_update"},
                {R.layout.dialog_yingsi, "layout/dialog_yingsi"},
                {R.layout.dialog_disable_system_lockscreen, "layout/dialog_disable_system_lockscreen"},
                {R.layout.fragment_activation, "layout/fragment_activation"}, {R.layout.fragment_feedback, "layout/fragment_feedback"},
                {R.string.yinsi_dialog_content, "string/yinsi_dialog_content"},
                {R.string.disable_system_content, "string/disable_system_content"},
                {R.drawable.on_button, "drawable/on_button"}, {R.drawable.off_button, "drawable/off_button"},
                {R.drawable.icon200, "drawable/icon200"}, {R.mipmap.tip, "mipmap/tip"}, {R.mipmap.update, "mipmap/update"},
                {R.raw.woodfish, "raw/woodfish"}, {R.raw.unlock_sound, "raw/unlock_sound"},
                {R.anim.fade_in, "anim/fade_in"}, {R.anim.fade_out, "anim/fade_out"},
                {R.style.Dialog90, "style/Dialog90"}, {R.style.AppTheme, "style/AppTheme"},
                {R.color.colorPrimary, "color/colorPrimary"}, {R.color.text_color, "color/text_color"}};
        for (Object[] u : used) {
            int id = (Integer) u[0];
            assertEquals(u[1], res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
        }
    }
}
