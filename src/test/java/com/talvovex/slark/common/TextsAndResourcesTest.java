/*
 * Checks the two language-dependent loaders: T_ text entries, read through reflection, and
 * AppResources pointers, loaded in bulk through one ResourceManager. The text test builds texts
 * for the language of the desktop language code and for the unknown code "zz", and requires every
 * instance String field to be non-null and, except retry, equal in both. The resource test gathers
 * every public field of AppResources into a group for each language, waits for the group, and
 * checks each pointer before disposing its handle.
 */
package com.talvovex.slark.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;

import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.resources.ResourceHandle;
import com.talvovex.jarvis.resources.ResourceManager;
import com.talvovex.slark.common.t.model.T_;
import com.talvovex.testutil.GdxTestSupport;

public class TextsAndResourcesTest {

    @Test
    public void textsLoadForTheSystemLanguageAndMissingTextsFallBackToEnglish() throws Exception {
        // An unknown two-letter code resolves to English.
        assertEquals(RunSpecific.Language.English, RunSpecific.Language.getLang("xx"));
        RunSpecific.Language lang = RunSpecific.Language.getLang(new DesktopRunSpecific().getLanguageCode());
        T_ t = T_.create(lang.shortName);
        T_ partial = T_.create("zz");
        for (Field field : T_.class.getDeclaredFields()) {
            // Only instance String fields count as text entries; static fields and fields of other
            // types are skipped.
            if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                assertNotNull(field.getName(), field.get(t));
                // retry is left out of the comparison because "zz" carries its own value for it,
                // which the last assertion checks.
                if (!field.getName().equals("retry")) {
                    assertEquals(field.getName(), field.get(t), field.get(partial));
                }
            }
        }
        assertEquals("Win Level 3 in Forest to open.", t.win_campaign_level_to_open("Forest", "Level 3"));
        assertEquals(" guild boss keys", t.space_guild_boss_keys);
        assertEquals("Nochmal", partial.retry);
    }

    @Test
    public void everyResourceLoadsInEveryLanguage() throws Exception {
        GdxTestSupport.init();
        ResourceManager manager = new ResourceManager();
        for (RunSpecific.Language lang : RunSpecific.Language.values()) {
            AppResources r = AppResources.create(lang.shortName);
            ResourceGroup group = new ResourceGroup();
            // getFields returns only public fields, and each is cast to JResourcePointer, so a
            // public field of any other type ends the test with a ClassCastException.
            for (Field field : AppResources.class.getFields()) {
                group.add((JResourcePointer) field.get(r));
            }
            ResourceHandle bag = manager.add(group);
            // The pointer checks below run only after finishLoading, so each pointer is expected
            // to be loaded and not marked failed.
            bag.finishLoading();
            for (JResourcePointer pointer : group.pointers) {
                assertFalse(pointer.getPath(), pointer.isFailedToLoad());
                assertNotNull(pointer.getPath(), bag.get(pointer));
            }
            // Each language's handle is disposed before the next language is added, and the shared
            // manager is disposed once at the end.
            bag.dispose();
        }
        manager.dispose();
    }
}
