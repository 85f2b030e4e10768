// The colour picker screen the watermark editors open for a result: it starts from the colour in
// "currentSendingColor", offers a palette, colours taken from the photo at "filePath", RGB sliders
// and a hex field, and returns the chosen colour as "responseColor" with "colorProperty" echoed.
package com.melrinix.iwatermarkpluslib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class ColorSelectionActivity extends Activity {

	/**
	 * Twenty-five opaque ARGB colours. Entry i is drawn on button PALETTE_IDS[i], so both arrays
	 * must keep the same length and order.
	 */
	public static final int[] PALETTE = {
		0xFFFFFFFF, 0xFFC0C0C0, 0xFF808080, 0xFF404040, 0xFF000000,
		0xFFFF0000, 0xFFFF8000, 0xFFFFFF00, 0xFF80FF00, 0xFF00FF00,
		0xFF00FF80, 0xFF00FFFF, 0xFF0080FF, 0xFF0000FF, 0xFF8000FF,
		0xFFFF00FF, 0xFFFF0080, 0xFF800000, 0xFF808000, 0xFF008000,
		0xFF008080, 0xFF000080, 0xFF800080, 0xFFFFC0CB, 0xFFA52A2A };

	public static final int[] PALETTE_IDS = {
		R.id.color_btn_0, R.id.color_btn_1, R.id.color_btn_2, R.id.color_btn_3, R.id.color_btn_4,
		R.id.color_btn_5, R.id.color_btn_6, R.id.color_btn_7, R.id.color_btn_8, R.id.color_btn_9,
		R.id.color_btn_10, R.id.color_btn_11, R.id.color_btn_12, R.id.color_btn_13, R.id.color_btn_14,
		R.id.color_btn_15, R.id.color_btn_16, R.id.color_btn_17, R.id.color_btn_18, R.id.color_btn_19,
		R.id.color_btn_20, R.id.color_btn_21, R.id.color_btn_22, R.id.color_btn_23, R.id.color_btn_24 };

	/**
	 * One button per cell of the 3x2 grid in extractColors. onCreate indexes imageColors by these
	 * positions, so there must be exactly six.
	 */
	public static final int[] IMAGE_IDS = {
		R.id.select_img_btn_0, R.id.select_img_btn_1, R.id.select_img_btn_2,
		R.id.select_img_btn_3, R.id.select_img_btn_4, R.id.select_img_btn_5 };

	public int selectedColor = Color.BLACK;
	public String colorProperty;
	/**
	 * True while showColor writes to the sliders and fields. The text watchers then ignore those
	 * writes instead of rebuilding a colour from half-updated fields.
	 */
	public boolean updating = false;

	public View colorShow;
	public SeekBar redSeekBar;
	public SeekBar greenSeekBar;
	public SeekBar blueSeekBar;
	public EditText redInput;
	public EditText greenInput;
	public EditText blueInput;
	public EditText hexInput;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_color_selection);

		Intent intent = getIntent();
		// The OR forces full alpha, so a translucent caller colour such as 0x80FF0000 starts as
		// 0xFFFF0000. A missing extra gives black.
		selectedColor = intent.getIntExtra("currentSendingColor", Color.BLACK) | 0xFF000000;
		colorProperty = intent.getStringExtra("colorProperty");

		colorShow = findViewById(R.id.select_color_show);
		redSeekBar = (SeekBar) findViewById(R.id.seekbar_red);
		greenSeekBar = (SeekBar) findViewById(R.id.seekbar_green);
		blueSeekBar = (SeekBar) findViewById(R.id.seekbar_blue);
		redInput = (EditText) findViewById(R.id.edittext_red);
		greenInput = (EditText) findViewById(R.id.edittext_green);
		blueInput = (EditText) findViewById(R.id.edittext_blue);
		hexInput = (EditText) findViewById(R.id.ambilwarna_hex);

		for (int i = 0; i < PALETTE_IDS.length; i++) {
			setSwatch(findViewById(PALETTE_IDS[i]), PALETTE[i]);
		}

		// A null result (no path, an undecodable file or any error) hides the whole photo-colour
		// row instead of leaving blank swatches.
		int[] imageColors = extractColors(intent.getStringExtra("filePath"));
		LinearLayout extractLayout = (LinearLayout) findViewById(R.id.colorExtractLayout);
		if (imageColors == null) {
			extractLayout.setVisibility(View.GONE);
		} else {
			for (int i = 0; i < IMAGE_IDS.length; i++) {
				setSwatch(findViewById(IMAGE_IDS[i]), imageColors[i]);
			}
		}

		SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only drags count. The setProgress calls in showColor report fromUser as false,
				// so they don't feed back into showColor.
				if (fromUser) {
					showColor(Color.rgb(redSeekBar.getProgress(), greenSeekBar.getProgress(), blueSeekBar.getProgress()));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		};
		redSeekBar.setOnSeekBarChangeListener(seekListener);
		greenSeekBar.setOnSeekBarChangeListener(seekListener);
		blueSeekBar.setOnSeekBarChangeListener(seekListener);

		TextWatcher rgbWatcher = new SimpleWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				if (!updating) {
					// Each field goes through readChannel, so an empty field counts as 0. A field
					// holding "300" counts as 255 and keeps its text, because setIfChanged then
					// sees no difference.
					showColor(Color.rgb(readChannel(redInput), readChannel(greenInput), readChannel(blueInput)));
				}
			}
		};
		redInput.addTextChangedListener(rgbWatcher);
		greenInput.addTextChangedListener(rgbWatcher);
		blueInput.addTextChangedListener(rgbWatcher);

		hexInput.addTextChangedListener(new SimpleWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				String hex = s.toString().trim();
				if (hex.startsWith("#")) hex = hex.substring(1);
				// Only a complete six-digit value, with or without a leading #, changes the
				// colour; "#1a2B3c" gives 0xFF1A2B3C, and partial input while typing is ignored.
				if (!updating && hex.matches("[0-9a-fA-F]{6}")) {
					showColor(0xFF000000 | Integer.parseInt(hex, 16));
				}
			}
		});

		showColor(selectedColor);
	}

	/**
	 * A tap on any swatch of the palette or of the photo colours selects its colour.
	 */
	public void colorClicked(View view) {
		// setSwatch stores each swatch's colour as its Integer tag, so the tapped view carries its
		// colour and needs no lookup in the arrays.
		Object tag = view.getTag();
		if (tag instanceof Integer) {
			showColor((Integer) tag);
		}
	}

	public void doneClicked(View view) {
		Intent data = new Intent();
		// selectedColor always has full alpha here, since onCreate and showColor both OR in
		// 0xFF000000.
		data.putExtra("responseColor", selectedColor);
		data.putExtra("colorProperty", colorProperty);
		setResult(RESULT_OK, data);
		finish();
	}

	public void cancelClicked(View view) {
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * Makes the colour current and brings the preview, sliders and fields in line with it without
	 * their listeners firing back.
	 */
	public void showColor(int color) {
		selectedColor = color | 0xFF000000;
		// Set before any widget changes and cleared after the last one, because setText runs the
		// text watchers synchronously.
		updating = true;
		setSwatch(colorShow, selectedColor);
		int r = Color.red(selectedColor), g = Color.green(selectedColor), b = Color.blue(selectedColor);
		redSeekBar.setProgress(r);
		greenSeekBar.setProgress(g);
		blueSeekBar.setProgress(b);
		setIfChanged(redInput, r);
		setIfChanged(greenInput, g);
		setIfChanged(blueInput, b);
		// The low 24 bits formatted as uppercase RRGGBB without alpha, e.g. 0xFF1A2B3C gives
		// "1A2B3C".
		String hex = String.format("%06X", selectedColor & 0xFFFFFF);
		// The hex field is rewritten only when it names a different colour, ignoring # and case,
		// so "#1a2b3c" typed by the user stays as typed.
		if (!hexInput.getText().toString().replace("#", "").equalsIgnoreCase(hex)) {
			hexInput.setText(hex);
		}
		updating = false;
	}

	public void setIfChanged(EditText field, int value) {
		// An empty field is filled only for a nonzero value, and a filled field only when its
		// clamped value differs, so an entry that already means the same channel is left alone.
		if (field.getText().length() > 0 && readChannel(field) != value
				|| field.getText().length() == 0 && value != 0) {
			field.setText(Integer.toString(value));
			field.setSelection(field.getText().length());
		}
	}

	public int readChannel(EditText field) {
		try {
			// Clamps to 0..255: "-5" gives 0 and "999" gives 255. Empty, non-numeric or
			// int-overflowing text gives 0 through the caught exception.
			return Math.max(0, Math.min(255, Integer.parseInt(field.getText().toString().trim())));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void setSwatch(View view, int color) {
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(color);
		shape.setStroke(2, Color.GRAY);
		shape.setCornerRadius(6);
		view.setBackground(shape);
		view.setTag(color);
	}

	/**
	 * Takes six colours from the photo: the average of each cell of a 3x2 grid over a small
	 * decoded copy. Returns null when there is no photo or it cannot be decoded.
	 */
	public int[] extractColors(String path) {
		if (path == null || path.length() == 0) return null;
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, bounds);
			if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null;
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The divisor aims the longer side at about 120 pixels. A 4000x3000 photo gives 33,
			// which the decoder takes as the power of two 32, about 125x93.
			options.inSampleSize = Math.max(1, Math.max(bounds.outWidth, bounds.outHeight) / 120);
			Bitmap bitmap = BitmapFactory.decodeFile(path, options);
			if (bitmap == null) return null;
			int w = bitmap.getWidth(), h = bitmap.getHeight();
			int[] colors = new int[6];
			for (int cell = 0; cell < 6; cell++) {
				// Cells 0..2 form the top row from left to right and cells 3..5 the bottom row.
				// With w=125 the column bounds are 0-41, 41-83 and 83-125.
				int x0 = (cell % 3) * w / 3, x1 = (cell % 3 + 1) * w / 3;
				int y0 = (cell / 3) * h / 2, y1 = (cell / 3 + 1) * h / 2;
				long r = 0, g = 0, b = 0, n = 0;
				for (int y = y0; y < y1; y++) {
					for (int x = x0; x < x1; x++) {
						int p = bitmap.getPixel(x, y);
						r += Color.red(p);
						g += Color.green(p);
						b += Color.blue(p);
						n++;
					}
				}
				// A cell is empty only when the bitmap is under 3 pixels wide or under 2 high;
				// such a cell becomes black instead of dividing by zero.
				colors[cell] = n == 0 ? Color.BLACK : Color.rgb((int) (r / n), (int) (g / n), (int) (b / n));
			}
			bitmap.recycle();
			return colors;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Empty bodies for the other two callbacks let the watchers above override only
	 * afterTextChanged.
	 */
	public abstract static class SimpleWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}
}
