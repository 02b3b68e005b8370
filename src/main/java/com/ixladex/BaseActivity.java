/*
 * Abstract base for the app's screens that builds the shared chrome around each screen's own
 * layout. onCreate installs a custom action bar: its menu button toggles a left sliding menu and
 * its logo opens Actualites. Subclasses then call a setContentView overload. That call wraps their
 * layout in the shared loading layout and, when online, adds ad views. It can also wrap everything
 * in a Socialize bar, then creates the Loading helper and builds the sliding menu. Menu is only
 * assigned there, so onKeyUp, onPause and the menu button expect a setContentView overload to have
 * run first.
 */
package com.ixladex;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.ixladex.activities.Actualites;
import com.ixladex.activities.Calendrier;
import com.ixladex.activities.Classement;
import com.ixladex.activities.Livescore;
import com.ixladex.activities.Programmes;
import com.ixladex.activities.Resultats;
import com.ixladex.activities.ResultatsFoot;
import com.ixladex.activities.Twitter;
import com.ixladex.activities.Videos;
import com.ixladex.adapter.MenuAdapter;
import com.ixladex.adapter.MenuListView;
import com.ixladex.imageloader.ImageLoader;
import com.ixladex.utils.ActionBarCustomMenu;
import com.ixladex.utils.Loading;
import com.ixladex.utils.Utils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.selvelor.advertising.SelvelorAdView;
import com.socialize.ActionBarUtils;
import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarOptions;

import java.util.ArrayList;

public abstract class BaseActivity extends SherlockFragmentActivity{
	LinearLayout LayoutMenu;
	ListView MenuListView;
	ArrayAdapter<MenuItem> MenuAdapter;
	ArrayList<MenuItem> MenuElements; 
	Loading loading;
	ImageLoader imageLoader;
	 ActionBarCustomMenu menuBar;
	 SelvelorAdView adView;
	 SelvelorAdView interstitial;
	 
	static boolean pubLancementAffiche = false;
	static int[] paddingMenu = {8,15,8,15};
	/**
	 * Assigned only in setMenu, so it stays null until a setContentView overload has run.
	 */
	public SlidingMenu Menu;

	/**
	 * One row of the sliding menu: its label, its icon drawable and the activity class started
	 * when the row is tapped.
	 */
	public class MenuItem
	{
		public String tag;
		public int iconRes;
		public Class<?>  activity;
		public MenuItem(String tag, int iconRes, Class<?> activity) 
		{
			this.tag = tag;
			this.iconRes = iconRes;    
			this.activity = activity;
		}
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setActionBar();
		// The custom_menu container lives in the custom action bar view, which exists only because
		// setActionBar ran on the line before.
		menuBar = new ActionBarCustomMenu(getBaseContext(),(LinearLayout)getSupportActionBar().getCustomView().findViewById(R.id.custom_menu));
		
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyUp(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyUp(int key, KeyEvent event) {

		// The hardware menu key opens or closes the sliding menu and consumes the event; every
		// other key gets default handling.
		if(key == KeyEvent.KEYCODE_MENU)
		{
			Menu.toggle();
			return true;
		}
		else
		{
			return super.onKeyUp(key, event);
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() 
	{
		// Closes the sliding menu before pausing, so the screen shows its content, not the open
		// menu, when it comes back.
		Menu.showContent();
		super.onPause();
	}

	@Override
	public void setContentView(int contentView)
	{
		// Plain screens get no Socialize header and keep the loader running until the subclass
		// ends it.
		setContentView(contentView,false,null,null,true);
	}
	public void setContentView(int contentView, boolean loading)
	{
		// Passing false hides the loader as soon as the layout is built.
		setContentView(contentView,false,null,null,loading);
	}
	public void setContentView(int contentView, boolean socializeHeader,String key,String nom)
	{
		setContentView(contentView,socializeHeader,key,nom,true);
	}
	/**
	 * The other overloads end up here. Online with R.layout.actualites, the interstitial is
	 * appended first, giving [interstitial]. Then the ad strip goes in at 0 and the content at 1,
	 * so the order is [ad strip, content, interstitial].
	 */
	public void setContentView(int contentView, boolean socializeHeader,String key,String nom,boolean loading)
	{
		
		View view = getLayoutInflater().inflate(R.layout.loading, null);
		ViewGroup contenant = (ViewGroup) view.findViewById(R.id.contenant);

		ViewGroup vueContenu = (ViewGroup) ViewGroup.inflate(this, contentView, null);
		// Insertion index, so that content lands after the ad strip when there is one and at index
		// 0 when offline.
		int iVueContenu = 0;
		if(getConnexion())
		{
			if(contentView == R.layout.actualites)
			{
				interstitial = new SelvelorAdView(this,getConfig(R.string.pubInterstitialCode));
				contenant.addView(interstitial);
			}
			LinearLayout p = new LinearLayout(this);

			LinearLayout.LayoutParams ppub = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			ppub.gravity = Gravity.CENTER;
			adView = new SelvelorAdView(this,getConfig(R.string.pubHeaderCode));
			adView.setLayoutParams(ppub);
			// Ad strip height is 50 dp, so it scales with screen density.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) Utils.conversionDPaPX(this, 50.0));
			p.setLayoutParams(param);
			p.addView(adView);
			
			contenant.addView(p, iVueContenu++);
		}
		contenant.addView(vueContenu, iVueContenu++);
		
		

		// Connectivity is checked again here. Offline, the Socialize bar is skipped even if
		// requested.
		if(socializeHeader && getConnexion()){
		    ActionBarOptions options = new ActionBarOptions();
		    options.setFillColor(Color.parseColor(getResources().getString(R.color.primaire_fonce)));//optional
		    options.setAccentColor(Color.parseColor(getResources().getString(R.color.primaire_fonce)));//optional
		    options.setBackgroundColor(Color.parseColor(getResources().getString(R.color.secondaire_fonce)));
		    String classe = this.getClass().getName();
		    // Any class name containing Calendrier or Programme, which includes Programmes, gets
		    // no scroll view added by the Socialize bar.
		    if(classe.contains("Calendrier") || classe.contains("Programme"))
		    	options.setAddScrollView(false);
			Entity entity = Entity.newInstance(key, nom);
			// The returned view wraps the loading layout, so the Activity's content becomes the
			// Socialize wrapper rather than view itself.
			View vue = ActionBarUtils.showActionBar(this, view, entity, options);
			
			
			setContentView(vue);
		}
		else
		{
			setContentView(view);	
		}
		
		
		
		// loaderLayout comes from the loading layout, so it exists in both branches above.
		this.loading = new Loading(view.findViewById(R.id.loaderLayout),this);
		if(!loading)
			this.loading.finirLoading();
		// Runs after the content view is set, because attachToActivity takes over the Activity's
		// existing content.
		setMenu();

	}
	public Boolean getConnexion()
	{
		return Utils.connectivite(this);
	}
	public Loading getLoading()
	{
		return loading;
	}
	public ActionBarCustomMenu getMenuBar()
	{
		return menuBar;
	}
	public BaseApplication getBaseApplication()
	{
		return (BaseApplication) getApplication();
	}
	public String getConfig(int id)
	{
		return getResources().getString(id);
	}
	/**
	 * Created on first use and reused for the rest of this activity's life.
	 */
	public ImageLoader getImageLoader()
	{
		if(imageLoader == null)
		{
			imageLoader=new ImageLoader(this,0);
		}
		return imageLoader;
	}
	private void setActionBar()
	{
		// The custom view must be set before the two findViewById calls below can find the menu
		// and logo.
		getSupportActionBar().setCustomView(R.layout.actionbar);
		getSupportActionBar().getCustomView().findViewById(R.id.menu).setOnClickListener(menuListener());
		getSupportActionBar().getCustomView().findViewById(R.id.logo).setOnClickListener(logoListener());
	}
	private View.OnClickListener menuListener() {
    	 return new View.OnClickListener()
    	 {
    		public void onClick(View v) {
    			 BaseActivity.this.Menu.toggle();   			 
    		}	  
    	 };
    }
	private View.OnClickListener logoListener() {
   	 return new View.OnClickListener()
   	 {
   		public void onClick(View v) {
    			// The logo always starts Actualites with no flags, so a new instance stacks on top
    			// of the current screen.
    			Intent i = new Intent(BaseActivity.this,Actualites.class);
    			BaseActivity.this.startActivity(i);	  
   		}	  
   	 };
   }
	
	private void setMenu()
	{
		MenuElements = new ArrayList<MenuItem>();
		LayoutMenu = new LinearLayout(this);
		Menu = new SlidingMenu(this);
		// The order of these adds is the display order, and onItemClick uses the tapped position
		// as an index into this list.
		MenuElements.add(new MenuItem("Actualité", R.drawable.menu_icone_actualite,Actualites.class));
		MenuElements.add(new MenuItem("Calendrier", R.drawable.menu_icone_calendrier, Calendrier.class));
		MenuElements.add(new MenuItem("Classements", R.drawable.menu_icone_classements, Classement.class));
		MenuElements.add(new MenuItem("Programme", R.drawable.menu_icone_programme, Programmes.class));
		MenuElements.add(new MenuItem("Vidéos", R.drawable.menu_icone_videos, Videos.class));
		MenuElements.add(new MenuItem("Résultats Championnats", R.drawable.menu_icone_videos, Resultats.class));
		MenuElements.add(new MenuItem("Résultats Foot", R.drawable.menu_icone_videos, ResultatsFoot.class));
	    MenuElements.add(new MenuItem("Score en direct", R.drawable.menu_icone_videos, Livescore.class));
	    MenuElements.add(new MenuItem("Twitter", R.drawable.menu_icone_videos, Twitter.class));

		MenuAdapter = new MenuAdapter(getApplicationContext(),MenuElements);
		


		// The list view is also handed the SlidingMenu itself.
		MenuListView = new MenuListView(this,this.Menu,MenuAdapter);
		MenuListView.setAdapter(MenuAdapter);
		MenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long id) {


				// Closes the menu first, so the current screen is not left with it open underneath
				// the new one.
				Menu.showContent();
				Intent i;
		        i = new Intent(BaseActivity.this, MenuElements.get(position).activity);
				// If the target activity is already in the back stack, the activities above it are
				// cleared instead of another copy being stacked.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        startActivity(i);
			}
		});
		LayoutMenu.addView(MenuListView);

		Menu.setMode(SlidingMenu.LEFT);
		Menu.setTouchModeAbove(0);
		Menu.setFadeDegree(0.35f);
		// SLIDING_CONTENT slides only the content area and leaves the action bar in place.
		Menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		

		
		Menu.setMenu(LayoutMenu);
	}
}
