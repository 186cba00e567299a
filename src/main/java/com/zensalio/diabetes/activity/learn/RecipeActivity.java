/*
 * Shows a random recipe from the Recipe.plist asset and lets the user shake the phone for another
 * one or save the shown recipe as an image. The intent's key picks the top-level entry, and
 * recipeType picks which regional lists are merged into the candidate list, which is built once
 * and reused. Each render clears the container and adds a heading and a step list for each recipe
 * section present. The sensor listener is registered in onResume, removed in onPause and onStop
 * and also removed on each shake, and timer tasks are scheduled after the result and saved dialogs
 * are shown.
 */
package com.zensalio.diabetes.activity.learn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensalio.diabetes.R;
import com.longevitysoft.android.xml.plist.PListXMLHandler;
import com.longevitysoft.android.xml.plist.PListXMLParser;
import com.longevitysoft.android.xml.plist.domain.Dict;
import com.longevitysoft.android.xml.plist.domain.Array;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.Timer;

public class RecipeActivity extends Activity implements SensorEventListener, View.OnClickListener {

    // Background resources for the recipe sections.
    private final int[] backgroundIds = new int[] { 2131427417,
        2131427418, 2131427420,
        2131427416, 2131427419 };

    private SensorManager sensorManager;

    private Vibrator vibrator;

    private LinearLayout container;

    /**
     * Candidate recipes for the current key and type; null until the plist parses, then kept for
     * later shakes.
     */
    private Array recipeList;

    // Recipe section names.
    private String[] recipeNames;

    /**
     * Created on the first shake and reused after that.
     */
    AlertDialog resultDialog = null;

    private AlertDialog saveDialog = null;

    AlertDialog savedDialog = null;

    /**
     * Top-level key into the plist's root dictionary, read from the intent.
     */
    private String key = "";

    // 1 is south, 2 is north, 3 is both.
    private int recipeType = 0;

    /**
     * -1 matches no index, so the first pick is unrestricted.
     */
    private int lastIndex = -1;

    /**
     * Time of the last sensor event that was handled, used for the 300 ms throttle.
     */
    private long lastSensorTime = 0;

    public RecipeActivity() {
        container = null;
        recipeList = null;
    }

    /**
     * Refresh recipe display.
     */
    private void renderRecipe() {
        // Clearing first means a failed load leaves an empty container rather than the old recipe.
        container.removeAllViews();
        Map<String, com.longevitysoft.android.xml.plist.domain.PListObject> map = loadRecipeMap();
        if (map == null) {
            return;
        }

        // Sections appear in recipeNames order and only when the chosen recipe has them; index i
        // also picks backgroundIds[i], so the names array can hold at most five entries.
        for (int i = 0; i < recipeNames.length; i++) {
            if (map.containsKey(recipeNames[i])) {
                TextView title = (TextView) getLayoutInflater().inflate(
                    R.layout.fragment_meal_category, null);
                title.setText(recipeNames[i]);
                title.setBackgroundResource(backgroundIds[i]);
                container.addView(title);

                renderSteps((Array) map.get(recipeNames[i]));
            }
        }
    }

    /**
     * Render each step of the recipe.
     */
    private void renderSteps(Array steps) {
        TextView step;
        // Steps are plist string values, and a divider goes before every step but the first, so
        // three steps give two dividers.
        for (int j = 0; j < steps.size(); j++) {
            if (j > 0) { // add divider between cooking steps
                container.addView(this.createDivider());
            }
            step = (TextView) getLayoutInflater().inflate(R.layout.fragment_meal_detail, null);
            step.setText(((com.longevitysoft.android.xml.plist.domain.String) steps.get(j)).getValue());
            step.setCompoundDrawablesWithIntrinsicBounds(R.drawable.item_ok, 0, 0,
                0);
            container.addView(step);
        }
    }

    /**
     * Inflate the divider.
     */
    private View createDivider() {
        return getLayoutInflater().inflate(R.layout.fragment_meal_divider, null);
    }

    /**
     * Pick a random recipe, different from the last one when possible.
     */
    private Map<String, com.longevitysoft.android.xml.plist.domain.PListObject> loadRecipeMap() {
        Map<String, com.longevitysoft.android.xml.plist.domain.PListObject> map = null;
        // Parsing happens only while recipeList is null; a parse error returns null and leaves it
        // null, so the next call tries again.
        if (recipeList == null) {
            PListXMLParser parser = new PListXMLParser();
            parser.setHandler(new PListXMLHandler());

            try {
                parser.parse(getAssets().open("Recipe.plist"));
            }
            catch (Exception e) {
                return map;
            }
            Dict recipe = (Dict) ((PListXMLHandler) parser.getHandler()).getPlist()
                .getRootElement();

            // Type 1 merges south and common, type 2 north and common, type 3 north, south and
            // common; addAll appends to the Array taken from the parsed dictionary.
            switch (recipeType) {
                case 1:
                    recipeList = ((Array) (((Dict) recipe
                        .getConfigMap().get(key)).getConfigMap().get("south")));
                    Array common = (Array) (((Dict) recipe.getConfigMap().get(key))
                        .getConfigMap().get("common"));
                    if ((common != null) && (common.size() > 0)) {
                        recipeList.addAll(common);
                    }
                    break;
                case 2:
                    recipeList = (Array) (((Dict) recipe
                        .getConfigMap().get(key)).getConfigMap().get("north"));
                    common = (Array) (((Dict) recipe
                        .getConfigMap().get(key)).getConfigMap().get("common"));
                    if ((common != null) && (common.size() > 0)) {
                        recipeList.addAll(common);
                    }
                    break;
                case 3:
                    recipeList = (Array) (((Dict) recipe
                        .getConfigMap().get(key)).getConfigMap().get("north"));
                    common = (Array) (((Dict) recipe.getConfigMap().get(key))
                        .getConfigMap().get("south"));
                    if ((common != null) && (common.size() > 0)) {
                        recipeList.addAll(common);
                    }
                    common = (Array) (((Dict) recipe
                        .getConfigMap().get(key)).getConfigMap().get("common"));
                    if ((common != null) && (common.size() > 0)) {
                        recipeList.addAll(common);
                    }
                    break;
            }
        }

        Random rand = new Random();
        int index = rand.nextInt(recipeList.size());
        // Draws again while the pick equals the previous one, unless there is a single candidate,
        // in which case index 0 is returned every time.
        while ((lastIndex == index) && (recipeList.size() > 1)) {
            index = rand.nextInt(recipeList.size());
        }

        lastIndex = index;

        // Each candidate is a dictionary from section name to an array of step strings.
        map = ((Dict) recipeList.get(index)).getConfigMap();
        return map;
    }

    private boolean saveScreenshot() {
        Bitmap screenShoot = null;
        try {
            // Draws the container into a bitmap of its own size, so it must already be laid out; a
            // zero width or height makes createBitmap throw and the method return false.
            screenShoot = Bitmap.createBitmap(container.getWidth(),
                container.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas();
            canvas.setBitmap(screenShoot);
            container.draw(canvas);

            ByteArrayOutputStream os = new ByteArrayOutputStream();

            // JPEG at quality 90, held in memory before the file is written.
            screenShoot.compress(Bitmap.CompressFormat.JPEG, 90, os);

            File dir = new File(Environment.getExternalStorageDirectory()
                + "/RecipeAlbum");
            if (!dir.exists()) {
                dir.mkdir();
            }

            // The file name is the current time to the second followed by .jpg.
            String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
            File saveFile = new File(dir + File.separator + fileName);
            saveFile.createNewFile();
            FileOutputStream fos;

            fos = new FileOutputStream(saveFile);
            try {
                fos.write(os.toByteArray());
            }
            finally {
                fos.close();
            }

            // Also adds the file to the media store as an image titled with the file name and
            // described as diet.
            MediaStore.Images.Media.insertImage(getContentResolver(),
                saveFile.getAbsolutePath(), fileName, "diet");

            return true;
        }
        catch (Exception e) {
            // Any failure while drawing, writing or inserting makes the save report false.
            return false;
        }
        finally {
            // The bitmap is recycled on both success and failure, after its bytes have been copied
            // out.
            if (screenShoot != null) {
                screenShoot.recycle();
            }
        }
    }

    final void registerSensor() {
        // Listens to the default sensor of type 1 at the normal rate; its events arrive in
        // onSensorChanged.
        sensorManager.registerListener(this,
            sensorManager.getDefaultSensor(1), SensorManager.SENSOR_DELAY_NORMAL);
    }

    private void buildDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.recipe_result, null);
        // Built once from recipe_result and shown after each shake.
        resultDialog = new AlertDialog.Builder(this).setView(layout).create();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onClick(View view) {
        if (R.id.recipe_return_btn == view.getId()) {
            this.finish();
        }
        else if (R.id.recipe_save_cancel == view.getId()) {
            saveDialog.dismiss();
        }
        else if (R.id.recipe_save_btn == view.getId()) {
            // The saved dialog only appears when saveScreenshot succeeds; RecipeDismissTask runs
            // 2000 ms later on a daemon Timer.
            if (saveScreenshot()) {
                if (savedDialog == null) {
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout = inflater.inflate(R.layout.recipe_saved, null);
                    savedDialog = new AlertDialog.Builder(this).setView(layout).create();
                }
                savedDialog.show();
                RecipeDismissTask task = new RecipeDismissTask(this);
                Timer timer = new Timer(true);
                timer.schedule(task, 2000);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meal);
        recipeNames = getResources().getStringArray(R.array.recipe_name);
        container = (LinearLayout) findViewById(R.id.recipe_layout);

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        findViewById(R.id.recipe_return_btn).setOnClickListener(this);
        findViewById(R.id.recipe_save_btn).setOnClickListener(this);

        Bundle extra = getIntent().getExtras();
        // The intent must carry extras, and key and recipeType must be set before renderRecipe
        // reads them.
        key = extra.getString("key");
        recipeType = extra.getInt("recipeType", 0);

        renderRecipe();
    }

    @Override
    protected void onPause() {
        // Removing the listener here keeps shakes from being handled while the activity is not in
        // front.
        sensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering on each resume also restores listening after a shake has removed the
        // listener.
        this.registerSensor();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentTime = System.currentTimeMillis();

        // Events within 300 ms of the last handled one are dropped, and the timestamp moves on
        // even when no shake is found.
        if ((currentTime - lastSensorTime) < 300) {
            return;
        }

        lastSensorTime = currentTime;

        int sensorType = event.sensor.getType();
        float[] values = event.values;
        // A shake is any axis reading above 14 in magnitude; values 3, -15.2 and 9 qualify through
        // the second axis.
        if ((sensorType == 1)
            && ((Math.abs(values[0]) > 14.0f) || (Math.abs(values[1]) > 14.0f) || (Math.abs(values[2]) > 14.0f))) {
            // The listener is removed before re-rendering, so one shake cannot bring up several
            // new recipes.
            sensorManager.unregisterListener(this);
            vibrator.vibrate(200L);
            renderRecipe();
            if (resultDialog == null) {
                buildDialog();
            }
            resultDialog.show();
            RecipeHideTask task = new RecipeHideTask(this);
            Timer timer = new Timer(true);
            // RecipeHideTask is scheduled 1000 ms after the dialog is shown.
            timer.schedule(task, 1000);
        }
    }

    @Override
    protected void onStop() {
        sensorManager.unregisterListener(this);
        super.onStop();
    }
}
