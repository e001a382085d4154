/*
 * Runs the start menu. A custom view draws a background, 18 faded random number shapes, a scaled
 * title image, four level buttons, a quit button and a colour-set button. A level tap starts
 * MainActivity with the level in the "LEVEL" extra. The colour-set choice is stored under "iro" in
 * the default SharedPreferences and copied into iroset, which gives the shapes their fill colours.
 * The activity and its inner view share state in fields: the screen state gamenjyotai1, the chosen
 * palette and the counter loopIndex, which each loop resets before use.
 */
package com.dalribex.makisukesoft.notoreirokatati;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Random;

public class hajime extends AppCompatActivity {
    /**
     * Set by the touch that picks a band, then passed on as the "LEVEL" extra.
     */
    int level;
    private MainView mainview;
        private String moji1,moji2;
        private Resources res;
        private Bitmap image,image2,image2r;
        /**
         * gamenjyotai1 1 shows the menu; 2 or more draws moji1 and moji2 as text; Back at 2
         * returns to 1.
         */
        private int gamenjyotai1,gamenjyotai2;
        /**
         * loopIndex serves as the counter for iroiroset, the onDraw loops and makesujilist4.
         * onDraw calls makesujilist4 before its own loops, and each of those loops sets loopIndex
         * again first.
         */
        private int ransu1,ransu2,loopIndex,innerIndex,k,irosetsave;
        private float ritu;
        private Random ran;
        private ArrayList<Suji> Sujilist;
        private boolean thjyotai1;
        private boolean thjyotai2;
        private int vw,vh,image2w,image2h;
        private SharedPreferences savedata;
        private SharedPreferences.Editor editor;
        /**
         * iroset is the live palette. Shapes only use indexes 1 to 5, and it starts equal to
         * iroset1.
         */
        private int[] iroset={Color.WHITE,Color.YELLOW,Color.RED,Color.CYAN,Color.GREEN,Color.WHITE};
        /**
         * These are three fixed palettes for iroiroset to copy from; index 0 and index 5 are white
         * in each one.
         */
        private int[] iroset1={Color.WHITE,Color.YELLOW,Color.RED,Color.CYAN,Color.GREEN,Color.WHITE};
        private int[] iroset2={Color.WHITE,Color.rgb(240,228,66),Color.rgb(213,94,0),Color.rgb(86,180,233),Color.rgb(0,158,115),Color.WHITE};
        private int[] iroset3={Color.WHITE,Color.rgb(240,228,66),Color.rgb(204,121,167),Color.rgb(86,180,233),Color.rgb(230,159,0),Color.WHITE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        res = getResources();
        // The title image's size is kept so that onDraw can scale it to the view width.
        image=BitmapFactory.decodeResource(res, R.drawable.haikei);
            image2=BitmapFactory.decodeResource(res, R.drawable.shokigamen);
            image2w=image2.getWidth();
            image2h=image2.getHeight();
        gamenjyotai1=1;
        ran= new Random();
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_hajime);

            mainview= new MainView(this);
            mainview.setBackgroundColor(Color.BLACK);
                AdView mAdView = (AdView)findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            RelativeLayout zentai= (RelativeLayout)findViewById(R.id.zentai);
                // The id 1 set here is the one that addRule(ABOVE, 1) below refers to, so the two
                // must match.
                mAdView.setId(1);
                // Place the drawing view above the ad banner
                RelativeLayout.LayoutParams parm = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                parm.addRule(RelativeLayout.ABOVE, 1);
                mainview.setLayoutParams(parm);
            zentai.addView(mainview);
            savedata=PreferenceManager.getDefaultSharedPreferences(this);

            irosetsave=0;
            // 0 means nothing has been saved yet; iroset already holds set 1, so no copy is
            // needed.
            irosetsave=savedata.getInt("iro",0);
            if (irosetsave!=0){
                iroiroset(irosetsave);
            }

        }
        /**
         * Copies all six entries of the chosen set; any value other than 1 to 3 leaves iroset as
         * it is.
         */
        public  void iroiroset(int iroiro){
            loopIndex=0;
            while (loopIndex<=5){
            if (iroiro==1){
                iroset[loopIndex]=iroset1[loopIndex];
            }else if (iroiro==2){
                iroset[loopIndex]=iroset2[loopIndex];
            }else if (iroiro==3){
                iroset[loopIndex]=iroset3[loopIndex];
    }
                loopIndex++;
            }
        }
        public void iroirosave(int iroiro) {
            editor=savedata.edit();
            editor.putInt("iro",iroiro);
            // commit writes synchronously and returns once the save has finished.
            editor.commit();
        }
        /**
         * The in-memory palette is updated before invalidate, so the redraw builds its shapes with
         * the new colours.
         */
        public void iroirohenkosagyo(int iroiro) {
            iroiroset(iroiro);
            iroirosave(iroiro);
            mainview.invalidate();
        }

        @Override
        public void onBackPressed() {
            // From state 2, Back returns to the menu; from any other state it closes the activity.
            if (gamenjyotai1==2) {
                gamenjyotai1=1;
                mainview.invalidate();
            }else{
                finish();
            }
        }

        public void msofthyoji() {
            Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Sample_Studio");
            // ACTION_VIEW lets the system choose which app handles the Uri.
            Intent intentm = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intentm);
        }

        class MainView extends View{

            private  RectF rect;
            private float mainasux;
            private float mainasuy;
            private float textWidth;
            private Paint.FontMetrics fontMetrics;

            private Paint paint;
            private int gw,gh,msize;
            public MainView(Context context){
                super(context);
                // The constructor blocks the calling thread for 30 ms and ignores any
                // interruption.
                try{
                    Thread.sleep(30);
                }catch(InterruptedException e){

                }

            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                float ix,iy;

                // Only ACTION_DOWN is handled. Returning true for every event keeps the rest of
                // the gesture coming to this view.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ix = event.getX();
                    iy = event.getY();
                    if (gamenjyotai1 == 1) {
                        // Level buttons
                        if (ix >= gw * 0.25F && ix <= gw * 0.75F && iy >= gh * 0.48F && iy <= gh * 0.8F) {
                            // The touch bands are 0.08*gh tall from 0.48 to 0.8. With gh 1000, a
                            // tap at y 600 gives level 2. Each band also covers the 0.01 gap below
                            // its drawn button.
                            if (iy <= gh * 0.56) {
                                level = 1;
                            } else if (iy <= gh * 0.64) {
                                level = 2;
                            } else if (iy <= gh * 0.72) {
                                level = 3;
                            } else {
                                level = 4;
                            }
                            // The menu stays on the back stack under the game activity.
                            Intent intent = new Intent(hajime.this, MainActivity.class);
                            intent.putExtra("LEVEL", level);
                            startActivity(intent);
                        }
                        // Quit button
                        if (ix >= gw * 0.1F && ix <= gw * 0.47F && iy >= gh * 0.85F && iy <= gh * 0.93F) {
                            finish();
                        }
                        // Color set button: cycles 1 -> 2 -> 3 -> 1
                        if (ix >= gw * 0.53F && ix <= gw * 0.9F && iy >= gh * 0.85F && iy <= gh * 0.93F) {
                            // 0 jumps to 2, because 0 already shows set 1; after that the cycle is
                            // 2, 3, 1.
                            if (irosetsave==0){
                                irosetsave=2;
                            }else {
                                irosetsave=irosetsave+1;
                                if(irosetsave==4){
                                    irosetsave=1;
                                }
                            }
                            iroirohenkosagyo(irosetsave);

                        }

                    }
                }
                return true;
            }


            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                paint = new Paint();
                // gw and gh are only set here, so the touch hit tests use the size from the last
                // draw.
                gw = getWidth();
                gh = getHeight();

                // msize is the smaller of gw/10 and gh/12. For 1080x1920 that is 108 against 160,
                // so 108.
                msize = gw / 10;
                if (msize >= gh / 12) {
                    msize = gh / 12;
                }
                fontMetrics = paint.getFontMetrics();

                // The scale makes the title 84% of the view width; drawn at x 0.08*gw, it leaves
                // an 8% margin on each side. The scaled copy is rebuilt on every draw.
                ritu = 0.84F*gw / image2w;
                    image2r=Bitmap.createScaledBitmap(image2, (int) (image2w * ritu), (int) (image2h * ritu), false);


                mainview.setBackgroundColor(Color.BLACK);

                if (image == null) {
                    Log.d("\u753b\u50cf\u304cnull", String.valueOf(100));

                } else {
                    canvas.drawBitmap(image, 0, 0, paint);

                }
                if (gamenjyotai1==1){
                    // A new list is built on every draw, so the shapes move to new random spots on
                    // each redraw, such as after a colour change or onResume.
                    Sujilist= new ArrayList<Suji>();

                    mainview.makesujilist4(18);
                    for (Suji s: Sujilist){
                        // Fade level 7 gives the shapes an alpha of 136.
                        s.hekiga(canvas,msize,7);
                    }
                    if (image2r == null) {
                        Log.d("\u753b\u50cf2\u304cnull", String.valueOf(100));

                    } else {
                        canvas.drawBitmap(image2r, 0.08F*gw, 0.14F*gh, paint);

                    }

                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.WHITE);
                    paint.setAlpha(200);
                    loopIndex=1;
                    while(loopIndex<=4) {
                        // Button i runs from 0.4+0.08i to 0.47+0.08i of the height, so button 1
                        // spans 0.48 to 0.55.
                        rect = new RectF(gw*0.25F, gh *(0.4F+0.08F*loopIndex), gw*0.75F, gh *(0.47F+0.08F*loopIndex));
                        canvas.drawRoundRect(rect, 10, 10, paint);
                        loopIndex++;
                    }

                    rect = new RectF(gw*0.1F, gh *0.85F, gw*0.47F, gh *0.93F);
                    canvas.drawRoundRect(rect, 10, 10, paint);
                    rect = new RectF(gw*0.53F, gh *0.85F, gw*0.9F, gh *0.93F);
                    canvas.drawRoundRect(rect, 10, 10, paint);

                    paint = new Paint();
                    paint.setColor(Color.BLACK);
                    paint.setTextSize(msize * 0.8F);
                    loopIndex=1;
                    while(loopIndex<=4) {
                        if (loopIndex==1){
                            moji1=getString(R.string.level1);
                        }else if (loopIndex==2){
                            moji1=getString(R.string.level2);
                        }else if (loopIndex==3){
                            moji1=getString(R.string.level3);
                        }else if (loopIndex==4){
                            moji1=getString(R.string.level4);
                        }


                        fontMetrics = paint.getFontMetrics();
                        textWidth = paint.measureText(moji1);
                        mainasux = textWidth / 2.0F;
                        mainasuy = (fontMetrics.ascent + fontMetrics.descent) / 2;
                        // 0.435+0.08i is the vertical middle of button i; for i=1 that is
                        // (0.48+0.55)/2 = 0.515.
                        canvas.drawText(moji1, gw/2 - mainasux, gh *((0.435F+0.08F*loopIndex)) - mainasuy, paint);
                        loopIndex++;
                    }
                    paint.setTextSize(msize * 0.5F);
                    moji1=getString(R.string.shuryou);
                    fontMetrics = paint.getFontMetrics();
                        textWidth = paint.measureText(moji1);
                        mainasux = textWidth / 2.0F;
                        mainasuy = (fontMetrics.ascent + fontMetrics.descent) / 2;
                        // 0.285 is the middle of 0.1 to 0.47, and 0.89 is the middle of 0.85 to
                        // 0.93.
                        canvas.drawText(moji1, gw*0.285F - mainasux, gh*0.89F - mainasuy, paint);
                    // The label follows irosetsave; 0 and 1 both show the set-1 label.
                    if (irosetsave==2){
                        moji1=getString(R.string.iro2);
                    }else if (irosetsave==3){
                        moji1=getString(R.string.iro3);
                    }else{
                        moji1=getString(R.string.iro1);
                    }
                    fontMetrics = paint.getFontMetrics();
                    textWidth = paint.measureText(moji1);
                    mainasux = textWidth / 2.0F;
                    mainasuy = (fontMetrics.ascent + fontMetrics.descent) / 2;
                    canvas.drawText(moji1, gw*0.715F - mainasux, gh*0.89F - mainasuy, paint);

                }

                if (gamenjyotai1>=2) {
                    paint = new Paint();
                    paint.setColor(Color.WHITE);
                    paint.setTextSize(msize*0.47F);
                    // moji1 holds whatever text was last assigned to it.
                    canvas.drawText(moji1,msize/3, msize, paint);
                    canvas.drawText(moji2,msize/3, msize*2, paint);

                }
            }

            /**
             * Uses rejection sampling. A spot within squared distance 3*msize² of any earlier
             * centre is tried again, so centres end up more than about 1.73*msize apart: about 187
             * px when msize is 108. Retries have no limit.
             */
            public void makesujilist4(int sujinokazum){
                float[] xxx=new float[sujinokazum],yyy=new float[sujinokazum];
                int ikazu,ikatati,iiro;
                float ix = 0,iy = 0;
                loopIndex=0;
                while(loopIndex<sujinokazum) {
                    Log.d("\u753b\u9762\u306e\u5927\u304d\u3055",String.valueOf(gw)+String.valueOf(gh));
                    // Pick random positions until one is far enough from every earlier shape
                    boolean hyoka=true;
                    while (hyoka){
                        hyoka=false;
                        // nextInt(gw-msize)+msize/2 gives x from msize/2 to gw-msize/2-1, which
                        // keeps each shape inside the view. gw must be larger than msize; msize is
                        // at most gw/10, so this holds for any positive width.
                        ix=ran.nextInt(gw-msize)+msize/2;
                        iy=ran.nextInt(gh-msize)+msize/2;

                        if (loopIndex!=0){
                            for (innerIndex=0;innerIndex<loopIndex;innerIndex++){
                                if((ix-xxx[innerIndex])*(ix-xxx[innerIndex])+(iy-yyy[innerIndex])*(iy-yyy[innerIndex])<=msize*msize*3){
                                    hyoka=true;
                                }
                            }
                        }
                    }
                    Log.d("cccccc", "4");
                    // The digit is 0 to 9, and the colour index and shape code are each 1 to 5, so
                    // every shape kind can appear.
                    ikazu =ran.nextInt(10);
                    iiro=ran.nextInt(5)+1;
                    ikatati=ran.nextInt(5)+1;
                    Log.d("cccccc", "5");
                    // Velocity is zero, and the fill colour is read from the current iroset.
                    Suji ns = new Suji(ix, iy, 0, 0,ikazu,iiro,ikatati,iroset[iiro]);
                    Sujilist.add(ns);
                    Log.d("cccccc", "6");
                    xxx[loopIndex]=ix;
                    yyy[loopIndex]=iy;

                    loopIndex++;
                }

            }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // postInvalidate queues a redraw, which also moves the shapes to new random spots.
        mainview.postInvalidate();

    }
}
