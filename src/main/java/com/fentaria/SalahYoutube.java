/*
 * Main menu that fills a UITableView with ten titled rows, attaches a click listener, commits the
 * table and tells AppRater the app was launched. The listener maps each row index to an activity
 * that plays one fixed video. A row's position in createList must therefore match its branch in
 * onClick.
 */
package com.fentaria;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import br.com.dina.ui.widget.UITableView;

import org.codechimp.apprater.AppRater;

public class SalahYoutube extends Activity {

	UITableView tableView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// The main layout must hold a UITableView with id tableView; the cast and every later call
		// on tableView depend on it.
		tableView = (UITableView) findViewById(R.id.tableView);
		// Rows and the listener are added here, before commit() is called below.
		createList();
		Log.d("MainActivity", "total items: " + tableView.getCount());
		tableView.commit();
		AppRater.app_launched(this);
	}

	private void createList() {
		CustomClickListener listener = new CustomClickListener();
		tableView.setClickListener(listener);
		// Insertion order fixes each row's index: this row is 0 and opens Salah0, the next opens
		// WomenPrayer, and so on up to Falaq2 at index 9.
		tableView.addBasicItem("How to Perform Salah", "Fajr, Dhuhr, Asr, Maghrib, Isha");
		tableView.addBasicItem("Is Women's Prayer Different from Men", "Whats the difference ?");
		tableView.addBasicItem("Learn Surat Al-Fatiha", "with Correct Tajweed");
		tableView.addBasicItem("Learn Surat Al-Nass", "with Correct Tajweed");
		tableView.addBasicItem("Learn Surat Al-Ikhlas ", "with Correct Tajweed");
		tableView.addBasicItem("Learn Surat Al-Falaq ", "with Correct Tajweed");
		// These four rows repeat the surahs above in the same order but open the activities ending
		// in 2, at indices 6 to 9.
		tableView.addBasicItem("Learn Surah Al-Fatihah", "EASY MEMORIZATION");
		tableView.addBasicItem("Learn Surah An-Nas ", "EASY MEMORIZATION");
		tableView.addBasicItem("Learn Surah Al-Ikhlas  ", "EASY MEMORIZATION");
		tableView.addBasicItem("Learn Surah Al-Falaq", "EASY MEMORIZATION");
	
	}
	
	@Override
	  public void onBackPressed() {
	    super.onBackPressed();  
	  
	  }

	/**
	 * Each index from 0 to 9 starts one activity through an explicit intent whose context is the
	 * outer SalahYoutube.
	 */
	private class CustomClickListener implements UITableView.ClickListener {

		@Override
		public void onClick(int index) {
			Log.d("MainActivity", "item clicked: " + index);
			if (index == 0) {
				Intent i = new Intent(SalahYoutube.this, Salah0.class);
				startActivity(i);
			} else if (index == 1) {
				Intent i = new Intent(SalahYoutube.this, WomenPrayer.class);
				startActivity(i);
			}else if (index == 2) {
				Intent i = new Intent(SalahYoutube.this, Fathiha.class);
				startActivity(i);
			}else if (index == 3) {
				Intent i = new Intent(SalahYoutube.this, Nas.class);
				startActivity(i);
			}else if (index == 4) {
				Intent i = new Intent(SalahYoutube.this, Ikhlas.class);
				startActivity(i);
			}else if (index == 5) {
				Intent i = new Intent(SalahYoutube.this, Falaq.class);
				startActivity(i);
			}else if (index == 6) {
				Intent i = new Intent(SalahYoutube.this, Fathiha2.class);
				startActivity(i);
			}else if (index == 7) {
				Intent i = new Intent(SalahYoutube.this, Nas2.class);
				startActivity(i);
			}else if (index == 8) {
				Intent i = new Intent(SalahYoutube.this, Ikhlas2.class);
				startActivity(i);
			}else if (index == 9) {
				Intent i = new Intent(SalahYoutube.this, Falaq2.class);
				startActivity(i);
			}else if (index == 10) {
				tableView.clear();
			}
		}
	}
	
}
