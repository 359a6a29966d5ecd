/*
 * Saves three permissions for institute 1 through PermissionAppDao in a fresh process, then checks
 * lookup by action, availability per institute, the submenu list built from them and their
 * removal.
 */
package net.selsavan.eisdigital.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selsavan.base.hib.PermissionApp;
import com.selsavan.mobile.menu.SubMenu;

import java.util.List;

import net.selsavan.eisdigital.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionAppDaoTest {

    /**
     * Builds a permission under instModuleAppId 7 whose name equals its action.
     */
    private static PermissionApp permission(int id, String action, boolean isMenu, int sequence) {
        PermissionApp p = new PermissionApp();
        p.setPermissionAppId(id);
        p.setInstModuleAppId(7);
        p.setRestAction(action);
        p.setIsMenu(isMenu);
        p.setSequence(sequence);
        p.setName(action);
        return p;
    }

    @Test
    public void storedPermissionsGateActionsAndBuildTheMenuOfTheirInstituteOnly() {
        AppDriver.freshProcess();
        PermissionAppDao dao = new PermissionAppDao(RuntimeEnvironment.getApplication());
        dao.open();
        // Saved in the reverse of their id and sequence order, so the menu order checked below is
        // not insertion order.
        dao.save(permission(2, "enquiryList", true, 2), 1);
        dao.save(permission(1, "addEnquiry", true, 1), 1);
        dao.save(permission(3, "deleteExpense", false, 3), 1);

        assertEquals(Integer.valueOf(3), dao.getPermission("deleteExpense", 1));
        // Lookups are per institute: the same action gives null for institute 2.
        assertNull(dao.getPermission("deleteExpense", 2));
        assertTrue(dao.isPermissionAvailable(1));
        assertFalse(dao.isPermissionAvailable(2));

        // Only the two entries saved with isMenu true form the submenu list for instModuleAppId 7
        // and institute 1.
        List<SubMenu> menu = dao.findAllSubMenus(7, 1);
        assertEquals(2, menu.size());
        assertEquals("addEnquiry", menu.get(0).getRestAction());
        assertEquals("enquiryList", menu.get(1).getRestAction());

        // deleteAll removes that module's permissions for institute 1, so the lookup returns null.
        dao.deleteAll(7, 1);
        assertNull(dao.getPermission("addEnquiry", 1));
    }
}
