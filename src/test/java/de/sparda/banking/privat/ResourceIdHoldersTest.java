/*
 * Checks under Robolectric that int constants kept in holder classes are the ids of the resources
 * named like them. One test reflects over every static int field of each listed holder and
 * compares the field name with the entry name its value resolves to; the other spot-checks a few
 * ids by value, type or R-class equality.
 */
package de.sparda.banking.privat;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The numeric resource ids that the code holds as int constants must name, at run time, the
 * resource of the same name: each holder field is read through the app's Resources.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourceIdHoldersTest {

    private static final Class<?>[] HOLDERS = {
            app.res.ResourceIds.class, app.res2.ResourceIds.class, app.res2.DrawableIds.class,
            app.res2.ViewIds.class, app.resources.DrawableIds.class, app.resources.LayoutIds.class,
            app.resources.StringIds.class, app.resources3.DrawableIds.class, app.resources3.ViewIds.class,
            app.finance.common.ResourceIds.class, app.finance.common.StringResourceIds.class,
            app.finance.StringIds.class, app.core.StringResources.class, app.core.DrawableRes.class,
            app.core.IntegerRes.class, app.core.BoolRes.class,
    };

    @Test
    public void holderIdsResolveToTheirNames() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        for (Class<?> holder : HOLDERS) {
            for (Field f : holder.getDeclaredFields()) {
                // Non-int and instance fields are skipped, so only static int constants are
                // checked and the null receiver below is valid.
                if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers())) continue;
                int id = f.getInt(null);
                // The message names holder and field, so a failure points at the constant; an id
                // with no resource throws NotFoundException instead.
                assertEquals(holder.getName() + "." + f.getName(), f.getName(), res.getResourceEntryName(id));
            }
        }
    }

    @Test
    public void someIdsReadThroughResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Reading through both ids shows the holder constant reaches the same string as the
        // generated R id.
        assertEquals(res.getString(R.string.app_name), res.getString(app.res.ResourceIds.app_name));
        assertEquals(2, res.getInteger(app.core.IntegerRes.dashboard_columns));
        assertEquals("layout", res.getResourceTypeName(app.resources.LayoutIds.custom_dialog));
        assertEquals(R.id.btn_left, app.resources3.ViewIds.btn_left);
        assertEquals(R.drawable.circle_badge, app.res2.DrawableIds.circle_badge);
    }
}
