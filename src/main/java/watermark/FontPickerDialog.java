/*
 * Shows a dialog that lists font families from the bundled "Fonts" assets, a fonts folder and an
 * imported-fonts folder, previews the chosen face on a sample line, and applies it to one
 * watermark view when Done is tapped. loadFonts rebuilds the shared fonts list, grouping files
 * whose names share the part before the first '-' into one TextStyle through buildFontInfo.
 * FontAdapter shows either fonts or the subset that FontFilter builds from the search text. The
 * row click listener and the bold and italic switch listeners update selectedFont,
 * selectedFileName and the sample typeface, which Done then reads. importFont copies a picked
 * document into the imported folder and calls loadFonts again, which needs the views that onCreate
 * looks up.
 */
package watermark;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import app.drawable.LayoutRes;
import app.drawable.StringIds;
import app.drawable.StyleRes;
import app.drawable.ViewIds;
import app.watermark.TextStyle;

import com.melrinix.iwatermarkpluslib.ArcTextWatermarkActivity;
import com.melrinix.iwatermarkpluslib.TextBannerWatermarkActivity;
import com.melrinix.iwatermarkpluslib.TextWatermarkActivity;
import com.melrinix.iwatermarkpluslib.WatermarkActivity;
import com.melrinix.iwatermarkpluslib.utils.Helper;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class FontPickerDialog extends Dialog
{
	/*------------------------
	Basic Dialog
	--------------------------*/
	private Context appContext = null;

	private int layoutRes;
    private String title;
	/**
	 * Compared case-insensitively with "text" and "banner" when Done is tapped; any other value
	 * sends the font to the arc text watermark.
	 */
	private String watermarkType;
	/**
	 * File name without ".ttf" of the font in use; a family whose name is a prefix of it is
	 * preselected, e.g. "Lato-Bold" matches family "Lato".
	 */
	private String defaultFontName;
    
    /*------------------------
	Action button
	--------------------------*/
	private TextView actionButton;
	/**
	 * Callback run when the floating action button is tapped.
	 */
	public interface ActionListener
	{
		void onAction();
	}
	protected ActionListener listener = null;

	/*------------------------
	Font Data
	--------------------------*/
    private FontAdapter adapter;
	/**
	 * fonts is the full list that loadFonts rebuilds; filteredFonts is what the adapter shows, and
	 * it is the same list object until the first search runs.
	 */
	private ArrayList<TextStyle> fonts = null;
	private ArrayList<TextStyle> filteredFonts = null;
	/**
	 * Holds the clicked row id and stays -1 until a row is clicked; while it is -1, Done applies
	 * nothing and getView picks the highlighted row by matching defaultFontName.
	 */
	private long selectedIndex = -1;
	/**
	 * File name, with its four-character extension, of the face shown in the sample; Done cuts
	 * that extension off.
	 */
	private String selectedFileName = "";
	private boolean searchCleared;
	private TextStyle selectedFont;
	
	/*------------------------
	UIView
	--------------------------*/
	private ListView fontList;
	private EditText searchField;
	private TextView sampleView;
	private TextView doneView;
	private Switch boldSwitch;
	private Switch italicSwitch;

	/**
	 * Only stores the arguments; views are looked up in onCreate, and the context is kept for
	 * assets, toasts and the content resolver.
	 */
	public FontPickerDialog(Context context, int layoutRes, String title,
							String watermarkType, String defaultFontName, ActionListener listener)
	{
		super(context,StyleRes.AlertDialogTheme);
		appContext = context;

		this.layoutRes = layoutRes;
        this.title = title;
        this.watermarkType = watermarkType;
		this.defaultFontName = defaultFontName;
		this.listener = listener;
	}

    /**
     * Looks for the file in the fonts folder, then in the imported folder, and otherwise in the
     * asset "Fonts" directory; e.g. "Lato-Bold.ttf" found in neither folder loads from
     * "Fonts/Lato-Bold.ttf".
     */
    private Typeface loadTypeface(String filename)
	{
		File tempFont = new File(Helper.getFontsFolder() + "/" + filename);
		File tempFont2 = new File(Helper.getCustomFontsFolder() + "/" + filename);
		
		if(tempFont.exists())
			return Typeface.createFromFile(Helper.getFontsFolder() + "/" + filename);
		else if(tempFont2.exists())
			return Typeface.createFromFile(Helper.getCustomFontsFolder() + "/" + filename);
		else
			return Typeface.createFromAsset(appContext.getAssets(), "Fonts/" + filename);
	}

	/**
	 * Returns a representative font file name rather than a family name, trying the regular,
	 * bold-italic, bold and italic file fields in that order; e.g. a family with only "X-Bold.ttf"
	 * and "X-Italic.ttf" yields "X-Bold.ttf". If reading a field throws, the exception is printed
	 * and "" is returned.
	 */
	private String pickDisplayName(TextStyle info)
	{
		String name = "";
		
		try
		{
			if (!info.getText().isEmpty())
				name = info.getText();
			else if (!info.getOutlineColor().isEmpty())
				name = info.getOutlineColor();
			else if (!info.getFontFamily().isEmpty())
				name = info.getFontFamily();
			else if (!info.getFontColor().isEmpty())
				name = info.getFontColor();
			else
				name = info.getText();
		}
		catch (Exception e)
        {
			e.printStackTrace();
		}

		return name;
	}

	public void showAlert(String title, String message, DialogInterface.OnClickListener clickListener)
	{
        // The helper takes the message before the title, so the arguments are passed swapped
        // relative to this method's signature.
        AppUtils.showAlertDialog(appContext,message,title,true, clickListener);
	}

    @Override
	protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		setContentView(layoutRes);
		setTitle(title);

		// sampleView must exist before loadFonts runs, because loadFonts sets its typeface when it
		// preselects a font.
		sampleView = findViewById(ViewIds.tv_sample);
		sampleView.setText(getContext().getString(StringIds.font_sample_string));
		
		fonts = new ArrayList<>();

		// The adapter is still null here, so loadFonts skips its final refresh and search
		// re-filtering.
		loadFonts();
		// The adapter's constructor points filteredFonts at this same fonts list, so every font
		// shows until a search runs.
		adapter = new FontAdapter(appContext, LayoutRes.font_list_item, fonts);

		fontList = (ListView) findViewById(ViewIds.lv_wm_font);

		actionButton =  findViewById(ViewIds.floatingActionButton);
		actionButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				listener.onAction();
			}
		});

    	boldSwitch = (Switch) findViewById(ViewIds.switchBold);
		// Chooses which variant file to preview when bold changes: with italic also on and a
		// bold-italic file present, the bold-italic file; with only bold, the bold file; when bold
		// is turned off while italic stays on, the italic file; otherwise the representative file.
		boldSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				String filename="";
				if (isChecked)
				{
					if (italicSwitch.isChecked() && !selectedFont.getOutlineColor().isEmpty())
						filename = selectedFont.getOutlineColor();
					else
					{
						if (!selectedFont.getFontFamily().isEmpty())
							filename = selectedFont.getFontFamily();
						else
							filename = pickDisplayName(selectedFont);
					}
				}
				else
				{
					if (italicSwitch.isChecked() && boldSwitch.isEnabled())
					{
						if(!selectedFont.getFontColor().isEmpty())
							filename = selectedFont.getFontColor();
						else
							filename = pickDisplayName(selectedFont);
					}
					else
					{
						filename = pickDisplayName(selectedFont);
					}
				}
				// Storing the chosen file in selectedFileName is what makes Done apply this exact
				// variant.
				Typeface font = loadTypeface(filename);
				sampleView.setTypeface(font);
                selectedFileName = filename;
			}
		});
		
		italicSwitch = (Switch) findViewById(ViewIds.switchItalic);
		// Mirrors the bold listener: turning italic on gives the bold-italic file if bold is on
		// and one exists, else the italic file; turning it off while bold stays on falls back to
		// the bold file.
		italicSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				String filename="";
				
				if(isChecked)
				{
					if(boldSwitch.isChecked()&&!selectedFont.getOutlineColor().isEmpty())
						filename = selectedFont.getOutlineColor();
					else
					{
						if(!selectedFont.getFontColor().isEmpty())
							filename = selectedFont.getFontColor();
						else
							filename = pickDisplayName(selectedFont);
					}
				}
				else
				{
					if(boldSwitch.isChecked() && italicSwitch.isEnabled())
					{
						if(!selectedFont.getFontFamily().isEmpty())
							filename = selectedFont.getFontFamily();
						else
							filename = pickDisplayName(selectedFont);
					}
					else
					{
						filename = pickDisplayName(selectedFont);
					}
				}
				
				Typeface font = loadTypeface(filename);
				sampleView.setTypeface(font);
                selectedFileName = filename;
			}});
		
		searchField = (EditText) findViewById(ViewIds.et_font_search);
		searchField.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Index 2 of getCompoundDrawables is the right-hand drawable, so taps within its
				// width of the right edge count as a clear tap.
				if(event.getAction()==MotionEvent.ACTION_UP)
				{
					// Touch on the right-hand drawable clears the search text
					if(event.getX()>=(searchField.getWidth()-searchField.getCompoundDrawables()[2].getBounds().width()))
					{
						searchCleared = true;
						// Clearing the text triggers afterTextChanged, which filters with "" and
						// brings every font back, since any name starts with "".
						searchField.setText("");
						searchField.requestFocus();
						InputMethodManager imm = (InputMethodManager)appContext.getSystemService(appContext.INPUT_METHOD_SERVICE);
						imm.showSoftInput(searchField, InputMethodManager.SHOW_IMPLICIT);
						// Returning true consumes the touch so the field does not also handle it.
						return true;
					}
				}
				return false;
			}});

		doneView = (TextView) findViewById(ViewIds.tv_done);
		doneView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					// Before any row is clicked, Done only dismisses the dialog.
					if(selectedIndex!=-1)
					{
						// Drops the last four characters, e.g. "Lato-Bold.ttf" becomes
						// "Lato-Bold", the name shown in the watermark screen's label and stored
						// as fontName.
						String filename = selectedFileName.substring(0, selectedFileName.length()-4);
				
						if (watermarkType.equalsIgnoreCase("text"))
						{
							// Each branch sets the sample's typeface and the name on the target
							// watermark, then asks that watermark to lay out or redraw again.
							WatermarkActivity.textWatermark.setTypeface(sampleView.getTypeface());
                            TextWatermarkActivity.fontNameView.setText(filename);
							WatermarkActivity.textWatermark.fontName = filename;
							WatermarkActivity.refreshTextWatermark(false);
						}
						else if (watermarkType.equalsIgnoreCase("banner"))
						{
                            WatermarkActivity.bannerWatermark.setTypeface(sampleView.getTypeface());
                            TextBannerWatermarkActivity.fontNameText.setText(filename);
                            WatermarkActivity.bannerWatermark.fontName = filename;
                            WatermarkActivity.layoutBanner(false);
						}
						else
						{
                            WatermarkActivity.arcTextWatermark.setTypeface(sampleView.getTypeface());
                            ArcTextWatermarkActivity.fontNameView.setText(filename);
                            WatermarkActivity.arcTextWatermark.fontName = filename;
                            WatermarkActivity.arcTextWatermark.invalidate();
						}
					}

					dismiss();
				}});
		
		fontList.setAdapter(adapter);
		fontList.setOnItemClickListener(itemClickListener);
		searchField.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
				// Filtering runs after every edit, so filteredFonts tracks the search text.
				adapter.getFilter().filter(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}});
		
	}

	/**
	 * Accepts only names whose text after the last '.' is "ttf" in any case; a name with no '.'
	 * must equal "ttf" itself. An accepted name is still rejected, with a toast, when a file of
	 * the same name ignoring case is already in the imported folder.
	 */
	private boolean checkFontFile(final String filename)
	{
		boolean valid = false;
		
		if (filename.substring(filename.lastIndexOf('.')+1).equalsIgnoreCase("ttf"))
		{
			valid = true;
			String tempPath = Helper.getCustomFontsFolder();
			File tempDir = new File(tempPath);
			String[] tempArray = null;
			
			try
			{
				// File.list returns null if the folder cannot be listed; the exception that
				// follows is caught and the file is rejected.
				tempArray = tempDir.list(new FilenameFilter() {
					
					@Override
					public boolean accept(File dir, String name) {
						File f = new File(dir,name);
						if (f.isFile() && name.equalsIgnoreCase(filename))
							return true;
						
						return false;
					}
				});
				
				if (tempArray.length>0)
				{
					valid = false;
					Toast.makeText(appContext, String.format(appContext.getString(StringIds.Font_already_exist), filename), Toast.LENGTH_SHORT).show();
				}
			}
			catch (Exception e)
            {
				valid = false;
				e.printStackTrace();	
			}
		}
		else
			Toast.makeText(appContext, StringIds.Font_invalid_file, Toast.LENGTH_SHORT).show();

		return valid;
	}

	/**
	 * Reads the display name, validates it, then copies the document's bytes into the imported
	 * folder under that name.
	 */
	public void importFont(Uri data) throws IOException
	{
	    Helper.ensureFontsFolder();

		Cursor cursor = appContext.getContentResolver().query(data, null, null, null, null);
		int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
		// The cursor is moved to its first row before reading and is closed before any copying
		// starts.
		cursor.moveToFirst();
		String filename = cursor.getString(nameIndex);
		cursor.close();

		if (checkFontFile(filename))
		{
			ContentResolver resolver = appContext.getContentResolver();
            String tempPath = Helper.getCustomFontsFolder();
			File tempFile = new File(tempPath, filename);
			// Comparing canonical paths rejects names that resolve outside the folder, such as
			// ones containing "../" segments.
			if (!isDirectChild(tempFile))
			{
				Toast.makeText(appContext, StringIds.Font_invalid_file, Toast.LENGTH_SHORT).show();
				return;
			}
			InputStream input = resolver.openInputStream(data);
            try
            {
                OutputStream output = resolver.openOutputStream(Uri.fromFile(tempFile));
                try
                {
                    IOUtils.copy(input, output);
                    output.flush();
                }
                finally
                {
                    output.close();
                    // Reloading inside the finally block rebuilds the list even if the copy
                    // throws.
                    loadFonts();
                }
            }
            finally
            {
                input.close();
            }
        }
	}

	/**
	 * True only when the canonical parent of file equals the canonical imported fonts folder. A
	 * missing parent returns false.
	 */
	private static boolean isDirectChild(File file) throws IOException
	{
		File dir = new File(Helper.getCustomFontsFolder());
		File canonicalParent = file.getCanonicalFile().getParentFile();
		if (dir == null || canonicalParent == null)
			return false;
		// Both sides are made canonical, so ".." segments and symbolic links are resolved before
		// the compare.
		return canonicalParent.equals(dir.getCanonicalFile());
	}

	/**
	 * Sorts each file into a slot by the suffix left after cutting four characters: "-Regular" and
	 * unsuffixed files go to text, "-BoldItalic" to outline color, "-Bold" to font family with
	 * underline set, "-Italic" to font color with strikethrough set. The underline and
	 * strikethrough flags later enable the bold and italic switches.
	 */
	private TextStyle buildFontInfo(ArrayList<String> list)
	{
		TextStyle info = new TextStyle();
		String name = "";
		
		try
		{
			for(int i=0;i<list.size();i++)
			{
				String filename = list.get(i);
				filename = filename.substring(0,filename.length()-4);
				
				if (filename.endsWith("-Regular"))
				{
					info.setText(list.get(i));
					// The family name comes from the first file only, by cutting its suffix length
					// (8, 11, 5 or 7 characters); e.g. ["Lato-Bold.ttf", "Lato-Regular.ttf"] gives
					// "Lato".
					if (name.isEmpty())
						name = filename.substring(0, filename.length()-8);
				}
				else if(filename.endsWith("-BoldItalic"))
				{
					info.setOutlineColor(list.get(i));
					if (name.isEmpty())
						name = filename.substring(0, filename.length()-11);
				}
				else if(filename.endsWith("-Bold"))
				{
					info.setFontFamily(list.get(i));
					info.setUnderline(true);
					if(name.isEmpty())
						name = filename.substring(0, filename.length()-5);
				}
				else if(filename.endsWith("-Italic"))
				{
					info.setFontColor(list.get(i));
					info.setStrikethrough(true);
					if (name.isEmpty())
						name = filename.substring(0, filename.length()-7);
				}
				else
				{
					info.setText(list.get(i));

					if (name.isEmpty())
						name = filename;
				}
			}
			
			// The family name is stored as the shadow color, and getShadowColor is read across the
			// class as the displayed family name.
			info.setShadowColor(name);
		}
		catch (Exception e)
        {
			e.printStackTrace();
		}
		
		return info;
	}

	/**
	 * Rebuilds fonts from three sources in turn: grouped asset files, ungrouped files in the fonts
	 * folder, and grouped imported files. It also sets selectedFont, selectedFileName and the
	 * sample typeface along the way.
	 */
	private void loadFonts()
	{
		String fileString = "";

		try
		{
			fonts.clear();
			AssetManager asset = appContext.getAssets();
			String[] assetStringArray = asset.list("Fonts");
			ArrayList<String> group = new ArrayList<>();
			String previousImportedName = "";
			String previousAssetName = "";
			
			// Consecutive files sharing the part before '-' form one font family
			for(int i=0;i<assetStringArray.length;i++)
			{
				String baseFontName;

				try
				{
					fileString = assetStringArray[i];
					baseFontName = fileString.substring(0,fileString.length()-4);
					// For a name starting with '-', e.g. "-Foo", the first piece is empty, so the
					// full base name is kept as the group key.
					String base = baseFontName.split("-")[0];
					
					if(!base.isEmpty()) 
						baseFontName = base;
					
					if (!baseFontName.equalsIgnoreCase(previousAssetName) && !previousAssetName.isEmpty())
					{
						TextStyle fontInfo = buildFontInfo(group);
						String fontName = fontInfo.getShadowColor();
						
						// A family whose name is a prefix of defaultFontName is put first and
						// selected, and the exact default file is previewed.
						if (defaultFontName.startsWith(fontName))
						{
							Typeface typeFace = loadTypeface(defaultFontName+".ttf");
							selectedFileName = defaultFontName+".ttf";
							selectedFont = fontInfo;
							fonts.add(0,fontInfo);
							sampleView.setTypeface(typeFace);
						}
						else
							fonts.add(fontInfo);

						group.clear();
						group.add(fileString);
					}
					else
						group.add(fileString);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					// A name too short to cut four characters from is skipped, and
					// previousAssetName is left unchanged.
					continue;
				}
					
				try
				{
					// The last asset flushes the group still being built, since no later name
					// change will.
					if(assetStringArray.length==i+1)
					{
						TextStyle fontInfo = buildFontInfo(group);
						String fontName = fontInfo.getShadowColor();
						
						if (defaultFontName.startsWith(fontName))
						{
							Typeface typeFace = loadTypeface(defaultFontName+".ttf");
							selectedFileName = defaultFontName+".ttf";
							selectedFont = fontInfo;
							fonts.add(0,fontInfo);
							sampleView.setTypeface(typeFace);
						}
						else
						{
							fonts.add(fontInfo);
							
							// If no family has matched the default so far, the first entry of
							// fonts becomes the selection.
							if (selectedFileName.isEmpty())
							{
	                            selectedFont = fonts.get(0);
								String filename = pickDisplayName(selectedFont);
	                            selectedFileName = filename;
								Typeface typeFace = loadTypeface(filename);
								sampleView.setTypeface(typeFace);
							}
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				previousAssetName = baseFontName;
			}

		  	// Each file here becomes its own entry with no bold or italic variants; an exact
		  	// case-insensitive match with defaultFontName is put first.
		  	String path = Helper.getFontsFolder();
			
			if(!path.isEmpty())
			{
				File dir = new File(path);
				
				if(dir.isDirectory())
				{
					assetStringArray = dir.list();
					
					if(assetStringArray!=null&&assetStringArray.length>0)
					{
						for(String item: assetStringArray)
						{
							try
                            {
                        		if(!item.contains(".DS_Store"))
                        		{
                        		 	TextStyle fInfo = new TextStyle();
                                	fInfo.setText(item);
                                	String fileName = fInfo.getText();
                                	fileName = fileName.substring(0, fileName.length()-4);
                                	fInfo.setShadowColor(fileName);
                                	
                                	if(fileName.equalsIgnoreCase(defaultFontName))
                                		fonts.add(0,fInfo);
                                	else
                                		fonts.add(fInfo);
                        		}
                            }
                            catch (Exception e)
                            {
								Log.d("iWatermark+", "exception="+e.getMessage());
                            }
						}
					}
				}
			}
			
			// Clearing drops the last asset group so it is not merged into the first imported
			// family; previousImportedName starts empty for the same reason.
			group.clear();
  			File tempPath = new File(Helper.getCustomFontsFolder());
		
  			if(tempPath.exists())
  			{
  				File[] assetArray = tempPath.listFiles();
  				// Sorting by name ignoring case puts a family's files next to each other, which
  				// the grouping below needs.
  				Arrays.sort(assetArray, new Comparator<File>() {
  					@Override
  					public int compare(File f1, File f2) {
  						return f1.getName().compareToIgnoreCase(f2.getName());
  					}
  				});
  				
  				if(assetArray.length>0)
  				{
  					for(int i=0;i<assetArray.length;i++)
  					{
  						String baseFontName;

  						try
                        {
  							fileString = assetArray[i].getName();
  							baseFontName = fileString.substring(0, fileString.length()-4);
  							String base = baseFontName.split("-")[0];
  							
  							if(!base.isEmpty())
  								baseFontName = base;
  							
  							if (!baseFontName.equalsIgnoreCase(previousImportedName) && !previousImportedName.isEmpty())
  							{
  								TextStyle fontInfo = buildFontInfo(group);
  								String fontName = fontInfo.getShadowColor();
  								
  								if (defaultFontName.startsWith(fontName))
  								{	
  									Typeface typeFace = loadTypeface(defaultFontName+".ttf");
  									selectedFileName = defaultFontName+".ttf";
                                    selectedFont = fontInfo;
  									fonts.add(0,fontInfo);
  									sampleView.setTypeface(typeFace);
  								}
  								else
  									fonts.add(fontInfo);
  								
  								group.clear();
  								group.add(fileString);
  							}
  							else
  								group.add(fileString);
                        }
                        catch (Exception e)
                        {
							e.printStackTrace();
							continue;
                        }

  						try
  						{
  							if(assetArray.length==i+1)
  							{
  								TextStyle fontInfo = buildFontInfo(group);
  								String fontName = fontInfo.getShadowColor();
  								
  								if (defaultFontName.startsWith(fontName))
  								{
  									Typeface typeFace = loadTypeface(defaultFontName+".ttf");
  									selectedFileName = defaultFontName+".ttf";
                                    selectedFont = fontInfo;
                                    fonts.add(0,fontInfo);
  									sampleView.setTypeface(typeFace);
  								}
  								else
  								{
  									// Unlike the asset pass, this resets the selection to the
  									// first entry even if one was already chosen.
  									fonts.add(fontInfo);
                                    selectedFont = fonts.get(0);
                                    String filename = pickDisplayName(selectedFont);
                                    selectedFileName = filename;
  									Typeface typeFace = loadTypeface(filename);
  									sampleView.setTypeface(typeFace);
  								}
  							}
  						}
  						catch (Exception e)
  						{
  							e.printStackTrace();
  						}

  						previousImportedName = baseFontName;
  					}
  				}
  			}

            // Orders entries by representative file name, so entries put at index 0 earlier do not
            // keep that place.
            Collections.sort(fonts, new Comparator<TextStyle>() {
                @Override
                public int compare(TextStyle info1, TextStyle info2) {
                    String name1 = pickDisplayName(info1);
                    String name2 = pickDisplayName(info2);

                    return name1.compareToIgnoreCase(name2);
                }
            });

            // Only later calls, such as after an import, reach this; re-applying the current
            // search text rebuilds filteredFonts from the new list.
            if(adapter!=null)
            {
                adapter.notifyDataSetChanged();
                adapter.getFilter().filter(searchField.getText().toString());
            }
		}
		catch (Exception e)
        {
			// Any failure not caught inside the loops shows an alert and closes the dialog once
			// the alert is acknowledged.
			showAlert("Sorry", "Unexpected Error Occured", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dismiss();
				}
			});
		}
	}

	/**
	 * getItem, getCount and getView read filteredFonts rather than the list held by ArrayAdapter,
	 * so the filter decides what is shown.
	 */
	class FontAdapter extends ArrayAdapter<TextStyle>
    {
        private Context adapterContext;
        private FontFilter fontFilter = new FontFilter();
        
		public FontAdapter(Context context, int textViewResourceId, ArrayList<TextStyle> objects)
		{
			super(context, textViewResourceId, objects);
			filteredFonts = new ArrayList<>();
            // This replaces the list made just above, leaving filteredFonts as the same object as
            // fonts.
            filteredFonts = objects;
			adapterContext = context;
		}

		@Override
		public TextStyle getItem(int position) {
			return filteredFonts.get(position);
		}
		
		@Override
		public int getCount()
        {
			try
            {
				// Falls back to the full list when no filtered list exists.
				if(filteredFonts!=null)
					return filteredFonts.size();
				else if(fonts!=null)
					return fonts.size();
				else
					return 0;
			}
			catch (Exception e)
            {
				e.printStackTrace();
			}
			
			return 0;
		}
		
		@Override
	    public View getView(int position, View convertView, ViewGroup parent)
	    {
			View view = convertView;
            ImageView imageView = null;
			
	    	if (convertView == null)
	    	{
				LayoutInflater inflater = (LayoutInflater) adapterContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(LayoutRes.font_list_item, null);
	        }
	        
	        imageView = (ImageView)view.findViewById(ViewIds.font_check_Img);
            TextStyle fontInfo = filteredFonts.get(position);
            String filename = pickDisplayName(fontInfo);
            String fontName = fontInfo.getShadowColor();
            TextView textView = (TextView)view.findViewById(ViewIds.font_name);
            textView.setText(fontName);
            textView.setTypeface(loadTypeface(filename));

            // After a click, the highlight follows object identity with selectedFont.
            if(selectedIndex!=-1)
	    	{
	    		if(fontInfo==selectedFont)
	    		{
					view.setBackgroundColor(Color.WHITE);
                    imageView.setVisibility(View.VISIBLE);
	    		}
	    		else
	    		{
	    			view.setBackgroundColor(Color.TRANSPARENT);
                    imageView.setVisibility(View.INVISIBLE);
                }
	    	}
	        else
            {
				// Before any click, the row whose family name is a prefix of defaultFontName is
				// highlighted; when defaultFontName is "Default", the row matching
				// selectedFileName is highlighted instead.
				if (defaultFontName.startsWith(fontName))
				{
					Typeface typeFace = loadTypeface(selectedFileName);
					view.setBackgroundColor(Color.WHITE);
					imageView.setVisibility(View.VISIBLE);
					
					if (typeFace != null)
						sampleView.setTypeface(typeFace);
				}
				else
				{
					view.setBackgroundColor(Color.TRANSPARENT);
					imageView.setVisibility(View.INVISIBLE);
					
					if (defaultFontName.equalsIgnoreCase("Default"))
					{
						if(selectedFileName.startsWith(fontName))
						{
							Typeface typeFace = loadTypeface(selectedFileName);
							view.setBackgroundColor(Color.WHITE);
							imageView.setVisibility(View.VISIBLE);
							
							if (typeFace != null)
								sampleView.setTypeface(typeFace);
						}
					}
				}
				
				// Before any click, each row drawn also sets the switches from selectedFont; e.g.
				// with defaultFontName "Lato-Bold" and bold file "Lato-Bold.ttf", bold is turned
				// on, which runs the bold listener and updates selectedFileName.
				if (selectedFont.isUnderline())
				{
					boldSwitch.setEnabled(true);
					
					if (selectedFont.getFontFamily().startsWith(defaultFontName))
						boldSwitch.setChecked(true);
					else if (defaultFontName.endsWith("BoldItalic"))
						boldSwitch.setChecked(true);
				}
				else
					boldSwitch.setEnabled(false);
				
				if (selectedFont.isStrikethrough())
				{
					italicSwitch.setEnabled(true);
					
					if (selectedFont.getFontColor().startsWith(defaultFontName))
						italicSwitch.setChecked(true);
					else if (defaultFontName.endsWith("BoldItalic"))
						italicSwitch.setChecked(true);
				}
				else
					italicSwitch.setEnabled(false);
			}
	        
	        return view;
	    }
		
		@Override
		public Filter getFilter()
        {
			return fontFilter;
		}
		
		class FontFilter extends Filter
        {
			@Override
			protected FilterResults performFiltering(CharSequence constraint)
			{
				String filter = constraint.toString().toLowerCase();
				FilterResults results = new FilterResults();
				ArrayList<TextStyle> allFonts = fonts;
				int count = allFonts.size();
				ArrayList<TextStyle> filteredFavList = new ArrayList<>(count);
				TextStyle filterableFont;
				
				for(int i=0; i<count; i++)
				{
					filterableFont = allFonts.get(i);
					String filename = pickDisplayName(filterableFont);
					String name = filename.toLowerCase();
					
					if (name.startsWith(filter))
                    {
                		filteredFavList.add(filterableFont);
                	}
				}
				
				results.values = filteredFavList;
	            results.count = filteredFavList.size();
				
				return results;
			}

	        @SuppressWarnings("unchecked")
			@Override
	        protected void publishResults(CharSequence constraint, FilterResults results)
			{
	            // Each run installs a new list, so after the first search filteredFonts no longer
	            // shares the fonts object.
	            filteredFonts = (ArrayList<TextStyle>) results.values;
	            Log.d("filteredFonts:", "--------------------------------------------------" + filteredFonts.toString());
	            notifyDataSetChanged();
	        }
		}
	}


	/**
	 * For ArrayAdapter the row id equals its position, so selectedIndex becomes the clicked
	 * position.
	 */
	private AdapterView.OnItemClickListener itemClickListener =
			new AdapterView.OnItemClickListener()
            {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					selectedIndex = id;
					selectedFont = adapter.getItem(position);
					// Redrawing rows moves the highlight, since getView now compares rows by
					// identity with selectedFont.
					adapter.notifyDataSetChanged();

					String filename = pickDisplayName(selectedFont);
					String filename1 = selectedFont.getShadowColor();
					selectedFileName = filename;
					Typeface fontFace = loadTypeface(filename);
					sampleView.setTypeface(fontFace);

					// Bold and italic switches are enabled only when the family has that variant
					// file.
					if (selectedFont.isUnderline())
						boldSwitch.setEnabled(true);
					else
						boldSwitch.setEnabled(false);

					if (selectedFont.isStrikethrough())
						italicSwitch.setEnabled(true);
					else
						italicSwitch.setEnabled(false);

					// Turning off a switch that was on runs its listener; with both switches
					// ending off, the preview falls back to the representative file.
					boldSwitch.setChecked(false);
					italicSwitch.setChecked(false);
				}
			};
}
