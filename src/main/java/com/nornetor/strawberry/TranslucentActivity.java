/*
 * Collects a player name for the slot picked on the slot screen and starts a fresh save there. The
 * slot file is the one named by RAMData's "slotname" entry. OK writes the name, resets every stat
 * to 0, then opens the menu.
 */
package com.nornetor.strawberry;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.nornetor.R;

public class TranslucentActivity extends Activity implements View.OnClickListener {
	
	static String ramdata = "RAMData";
	
	SharedPreferences slotData, ramData;
	
	EditText nameEdit;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		setContentView(R.layout.translucent);
		
		Button okButton = findViewById(R.id.ok);
		nameEdit = findViewById(R.id.edit);
		okButton.setOnClickListener(this);
		loadMyData();
	}
	
	public void loadMyData() {
		ramData = getSharedPreferences(ramdata, MODE_PRIVATE);
		// The name comes from SlotActivity.saveSlotState, so a slot must be chosen before this
		// screen opens.
		slotData = getSharedPreferences(ramData.getString("slotname", null), MODE_PRIVATE);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ok:
				SharedPreferences.Editor slotDataEditor = slotData.edit();
				
				slotDataEditor.putString("yourname", nameEdit.getText().toString());
				slotDataEditor.putInt("firerate", 0);
				slotDataEditor.putInt("damage", 0);
				slotDataEditor.putInt("health", 0);
				slotDataEditor.putInt("speed", 0);
				slotDataEditor.putInt("magnet", 0);
				slotDataEditor.putInt("gold", 0);
				slotDataEditor.putInt("chapter", 0);
				// Every stat key is overwritten, so an existing slot's progress is replaced.
				slotDataEditor.commit();
				
				startActivity(new Intent(getApplicationContext(), MenuActivity.class));
				// Finishing keeps this screen out of the back stack behind the menu.
				finish();
				break;
			}
	}
}
