package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlelio.ham.bean.ContinentEntity;
import com.zenlelio.ham.bean.CountryBean;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ham.cache.PairMap;
import app.ham.cache.StateFlags;
import app.ham.cache.ValueList;
import app.res.ViewIds;
import stubs.server.VendorHttpServer;

/** Internet links picked by continent, country and link from the vendor's
 * pages, served by the stand-in on 127.0.0.1 with the app's server settings pointed there. */
@RunWith(RobolectricTestRunner.class)
public class LinkScreensTest {
    private static final String CONTINENTS = "com.zenlelio.ham.activity.PickContinentActivity";
    private static final String COUNTRIES = "com.zenlelio.ham.activity.PickCountryV2Activity";
    private static final String LINKS = "com.zenlelio.ham.activity.ChainListV2Activity";
    private static final String OLD_COUNTRIES = "com.zenlelio.ham.activity.PickCountryActivity";
    private static final String ADD_LINK = "com.zenlelio.ham.activity.ChainAddActivity";
    private static final String LOCAL_LINKS = "com.zenlelio.ham.activity.ChainListActivity";
    private final VendorHttpServer server = new VendorHttpServer();

    @BeforeClass
    public static void compiled() {
        JobTests.assumeCompiled(CONTINENTS, COUNTRIES, LINKS, OLD_COUNTRIES, ADD_LINK, LOCAL_LINKS);
    }

    @Before
    public void setUp() throws Exception {
        JobTests.prefs().edit().putString("login_server_ip", "127.0.0.1").putString("login_ip_1", "127.0.0.1")
                .putString("ip_picked", "127.0.0.1").putString("account", "2026000001").commit();
        ValueList.values.clear();
        StateFlags.listening = false;
        StateFlags.pendingTexts.clear();
        PairMap.first.clear();
        PairMap.second.clear();
        server.links.addLink("EU", "Europe", "DE", "Germany", "80012345", "Berlin", "800123", "DL0ABC");
        server.links.addLink("EU", "Europe", "FR", "France", "80012346", "Paris", "800124", "F1ABC");
        server.links.addLink("AS", "Asia", "JP", "Japan", "80012347", "Tokyo", "800125", "JA1ABC");
        server.start(8081);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void continentsComeFromTheServer() {
        Activity screen = JobTests.start(CONTINENTS, new Intent().putExtra("extra_key_modify_position_of_link", 0));
        ListView list = screen.findViewById(ViewIds.pick_continent_list_view);
        JobTests.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("EU Europe", ((TextView) row.findViewById(ViewIds.item_continent_text_view_name)).getText().toString());
        assertEquals("2 nodes", ((TextView) row.findViewById(ViewIds.item_continent_text_view_node_count)).getText().toString());

        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(COUNTRIES, next.getComponent().getClassName());
        assertEquals("EU", ((ContinentEntity) next.getParcelableExtra("extra_key_continent_entity")).getContinentCode());
    }

    @Test
    public void countriesOfAContinentComeFromTheServer() {
        ContinentEntity europe = new ContinentEntity();
        europe.setContinentCode("EU");
        europe.setContinentName("Europe");
        Activity screen = JobTests.start(COUNTRIES, new Intent().putExtra("extra_key_continent_entity", europe)
                .putExtra("extra_key_modify_position_of_link", 0));
        ListView list = screen.findViewById(ViewIds.pick_country_list_view);
        JobTests.waitFor(() -> list.getAdapter().getCount() == 2);
        CountryBean germany = (CountryBean) list.getAdapter().getItem(0);
        assertEquals("DE", germany.getCountryCode());
        assertEquals(1, germany.getCountNum());
        assertTrue(server.requests.contains("/online/alarm/CGI!countCountryLinkNum.action?token=YOUR_TOKEN&continentCode=EU"));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LINKS, next.getComponent().getClassName());
        assertEquals("DE", ((CountryBean) next.getParcelableExtra("extra_key_link_bean_country")).getCountryCode());
    }

    @Test
    public void linksOfACountryComeFromTheServer() {
        CountryBean germany = new CountryBean();
        germany.setContinentCode("EU");
        germany.setCountryCode("DE");
        Activity screen = JobTests.start(LINKS, new Intent().putExtra("extra_key_link_bean_country", germany)
                .putExtra("extra_key_modify_position_of_link", 0));
        RecyclerView list = screen.findViewById(ViewIds.chain_list_recycler_view);
        JobTests.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertTrue(server.requests.contains("/online/alarm/CGI!findCountryLinkInfo.action?token=YOUR_TOKEN&countryCode=DE&continentCode=EU"));
    }

    @Test
    public void aLinkWithoutDownlinkIsListedWithItsRawValue() {
        server.links.addLink("EU", "Europe", "IT", "Italy", "80012348", "Rome", "800126", "I0ABC").downLink = "";
        CountryBean italy = new CountryBean();
        italy.setContinentCode("EU");
        italy.setCountryCode("IT");
        Activity screen = JobTests.start(LINKS, new Intent().putExtra("extra_key_link_bean_country", italy)
                .putExtra("extra_key_modify_position_of_link", 0));
        RecyclerView list = screen.findViewById(ViewIds.chain_list_recycler_view);
        JobTests.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("I0ABC", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(ViewIds.item_chain_link_v2_text_view_link_name)).getText().toString());
    }

    @Test
    public void olderPickerFiltersTheCountriesOfAContinent() {
        ContinentEntity oceania = new ContinentEntity();
        oceania.setContinentCode("OC");
        Activity screen = JobTests.start(OLD_COUNTRIES, new Intent().putExtra("extra_key_continent_entity", oceania));
        ListView list = screen.findViewById(ViewIds.pick_country_list_view);
        assertTrue(list.getAdapter().getCount() > 10);
        ((TextView) screen.findViewById(ViewIds.pick_country_edit_text)).setText("zealand");
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void addedLocalLinkIsListed() {
        Activity add = JobTests.start(ADD_LINK, null);
        add.findViewById(ViewIds.chain_add_text_view_increase).performClick();
        assertEquals('8', add.findViewById(ViewIds.chain_add_image_view_char_1).getTag());
        add.findViewById(ViewIds.chain_add_iv_save).performClick();
        assertTrue(add.isFinishing());

        Activity list = JobTests.start(LOCAL_LINKS, null);
        RecyclerView links = list.findViewById(ViewIds.chain_link_list_recycler_view);
        JobTests.waitFor(() -> links.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, links.getAdapter().getItemCount());
        assertEquals("800001", ((TextView) links.findViewHolderForAdapterPosition(0).itemView
                .findViewById(ViewIds.item_chain_link_group_number)).getText().toString());
    }

    @Test
    public void localLinkWithoutDigitsIsNotSaved() {
        Activity add = JobTests.start(ADD_LINK, null);
        add.findViewById(ViewIds.chain_add_iv_save).performClick();
        assertFalse(add.isFinishing());
        assertEquals("Please enter a link number", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(ViewIds.view_toast_text)).getText().toString());
    }

    @Test
    public void aServerThatDoesNotAnswerLeavesTheListEmpty() {
        server.stop();
        Activity screen = JobTests.start(CONTINENTS, null);
        JobTests.waitFor(() -> {
            Dialog loading = ShadowDialog.getLatestDialog();
            return loading != null && !loading.isShowing();
        });
        assertNull(((ListView) screen.findViewById(ViewIds.pick_continent_list_view)).getAdapter());
    }
}
