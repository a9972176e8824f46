/*
 * Builds the launcher screen: a custom action bar title, the device language saved under "lang",
 * and a three-page pager whose titles come from PAGE_TITLES and whose pages come from getItem by
 * index. The pager is turned to index 1, so Home shows first with Pacific to its left and Atlantic
 * to its right. The options menu opens the help, info or checklist screen, or shows the version in
 * a toast.
 */
package net.ralverex.trackitdeluxe.tabbed;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import net.ralverex.trackitdeluxe.R;
import net.ralverex.trackitdeluxe.misc.menu_checklist;
import net.ralverex.trackitdeluxe.misc.menu_help;
import net.ralverex.trackitdeluxe.misc.menu_info;

/**
 * Launcher screen: the Pacific, Home and Atlantic pages in a pager, opening on Home.
 */
public class MainActivity extends AppCompatActivity {

	/**
	 * Index order here must match getItem: 0 is Pacific, 1 is Home and 2 is Atlantic, and the
	 * array's length sets the page count.
	 */
	private static final int[] PAGE_TITLES = {R.string.tab_pac, R.string.tab_home, R.string.tab_atl};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The custom title layout is installed only when the theme supplies an action bar.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			getSupportActionBar().setCustomView(R.layout.actionbar);
		}
		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText(R.string.app_name);

		// Every screen reads "lang" to pick its Spanish pages, so the device language is stored
		// before any page is made.
		PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
				.putString("lang", Locale.getDefault().getLanguage()).apply();

		setContentView(R.layout.activity_main);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				switch (position) {
				case 0:
					return new Fragment_LEFT();
				case 2:
					return new Fragment_RIGHT();
				// Position 1, and any index other than 0 or 2, falls through to the Home page.
				default:
					return new Fragment_MIDDLE();
				}
			}

			@Override
			public int getCount() {
				return PAGE_TITLES.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return getString(PAGE_TITLES[position]);
			}
		});
		pager.setCurrentItem(1);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_help:
			startActivity(new Intent(this, menu_help.class));
			break;
		case R.id.menu_info:
			startActivity(new Intent(this, menu_info.class));
			break;
		case R.id.menu_checklist:
			startActivity(new Intent(this, menu_checklist.class));
			break;
		case R.id.menu_about:
			Toast.makeText(this, getString(R.string.version), Toast.LENGTH_LONG).show();
			break;
		}
		// Returns true even for an item that no case matches, so every menu selection counts as
		// handled here.
		return true;
	}
}
