/*
 * Shows the result of a finished round: it reads the level and score passed in the launching
 * intent, stores a new best for that level and a play counter in the default shared preferences,
 * and decides whether to load an interstitial ad. An inner SurfaceView runs its own drawing thread
 * that counts the shown score toward the final score, then draws a letter rank, the stored bests
 * and four buttons. Touches are handled only after the count has finished (gamejyotai2 at 2 or
 * more); the buttons start another round at the same level, leave, open a store page, or zero
 * every stored best. The drawing thread stops itself after its first frame in the final phase and
 * is started again when the bests are cleared, so the table is redrawn.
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
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

/**
 * The activity's fields are shared with the Gamen drawing thread, and the volatile flags are what
 * the UI thread and the drawing thread use to signal each other.
 */
public class kekkahyouji extends AppCompatActivity
{
    private float textWidth;
    private float mainasux;
    private float mainasuy;
    private Paint.FontMetrics fontMetrics;
    /**
     * Stored best for the current level, compared with tensu; it stays 0 and hss stays null when
     * level is outside 1 to 5.
     */
    int hscore;
    private int tensu;
    private Random ran;
    private String hss;
    private SharedPreferences savedata;
    private SharedPreferences.Editor editor;
    int hscore1, hscore2, hscore3, hscore4, hscore5;
    Bundle extras;
    Intent intent;
    public int level;
    Gamen gamen;
    private int imageWidth,imageHeight;
    private float imageScale;
    private float offsetScale;
    private boolean hantei;
    private float tosa;
    private float ix;
    private float iy;
    private int i;
    private int j;
    private int jj;
    private int k;
    private int kk;
    private int l;
    volatile boolean gamenkansei;
    volatile boolean owarijyotai1;
    volatile boolean shuryo;
    /**
     * Play counter saved under "kai", raised once per result screen, capped at 1000 and reset to 0
     * when an interstitial is shown.
     */
    private int kaisu;
    private float shukusho;
    /**
     * Score currently on screen, stepped by hplus each frame until it reaches tensu.
     */
    private int htensu;
    private String ranks;
    /**
     * gamejyotai2 is the drawing phase: 1 while counting, 2 during a short pause, 3 when the final
     * screen is drawn.
     */
    public int gamejyotai1;
    public int gamejyotai2;
    public int gamejyotai3;
    private int hplus;
    /**
     * Set by the Gamen constructor; surfaceChanged starts a thread only once this is true.
     */
    volatile boolean thjyotai;
    /**
     * Loop flag of the drawing thread, cleared by stopth or by the thread itself after its final
     * frame.
     */
    volatile boolean thjyotai2;
    boolean shantei2;
    /**
     * True once the bests have been cleared, so the table no longer shows this round's score as a
     * new best.
     */
    boolean shokyo;
    InterstitialAd interstitial;
    Handler hanhan;
    AdRequest adRequestinter;
    /**
     * True only when onCreate created and loaded the interstitial; the touch handler checks it
     * before asking koukokuint to show the ad.
     */
    Boolean koukokuhyouji;
    /**
     * True when this round's score is strictly higher than the stored best for its level.
     */
    private boolean hsshantei;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        level = 0;
        tensu = 0;
        // intent is a field and is still null on a new activity, so the extras are read here; with
        // no extras, level and score stay 0.
        if(intent == null)
        {
            intent = getIntent();
            extras = intent.getExtras();
            if (extras != null)
            {
                level = extras.getInt("LEVEL");
                tensu = extras.getInt("TENSU");
            }
        }

        // Bests are kept under one key per level, hs1 to hs5, each defaulting to 0.
        savedata = PreferenceManager.getDefaultSharedPreferences(this);
        hscore1 = savedata.getInt("hs1", 0);
        hscore2 = savedata.getInt("hs2", 0);
        hscore3 = savedata.getInt("hs3", 0);
        hscore4 = savedata.getInt("hs4", 0);
        hscore5 = savedata.getInt("hs5", 0);
        kaisu = savedata.getInt("kai", 0);

        if(level == 1)
        {hscore = hscore1; hss = "hs1";}
        if(level == 2)
        {hscore = hscore2; hss = "hs2";}
        if(level == 3)
        {hscore = hscore3; hss = "hs3";}
        if(level == 4)
        {hscore = hscore4; hss = "hs4";}
        if(level == 5)
        {hscore = hscore5; hss = "hs5";}

        editor = savedata.edit();
        kaisu++;
        // The cap keeps the counter from growing without limit when ads are never shown.
        if(kaisu >= 1000) {kaisu = 1000;}
        editor.putInt("kai",kaisu);

        hsshantei = false;
        // An equal score is not a new best: a stored 300 and a score of 300 write nothing.
        if(tensu>hscore)
        {hsshantei = true; editor.putInt(hss,tensu);}
        editor.commit();

        hanhan = new Handler();
        koukokuhyouji = false;
        Log.d("回数kaisu",String.valueOf(kaisu));
        // Ads load from the fourth screen since the last one shown, or from the third when this
        // round set a new best above 200; for example kaisu 3 with a new best of 250 loads one.
        if( kaisu >= 4 || ( kaisu >= 3 && hsshantei && tensu > 200 ) )
        {
            koukokuhyouji = true;
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(getString(R.string.inter_ad_unit_id));
            adRequestinter = new AdRequest.Builder().build();
            interstitial.loadAd(adRequestinter);
        }

        // The view is built before setContentView and then added to the zentai container, laid out
        // above the banner.
        gamen = new Gamen(this);
        setContentView(R.layout.activity_main);
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        RelativeLayout zentai = (RelativeLayout) findViewById(R.id.zentai);
        // The ABOVE rule refers to the banner by id, so the banner is given id 1 first.
        mAdView.setId(1);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ABOVE, mAdView.getId());
        gamen.setLayoutParams(params);
        zentai.addView(gamen);
    }

    /**
     * Shows the ad only if loading has finished; showing it resets the counter so the next ad
     * waits for kaisu to climb again. It is posted through hanhan, a Handler made on the main
     * thread in onCreate, so it runs on that thread.
     */
    public void koukokuint()
    {
        Log.d("インタースティシャル",String.valueOf(1));
        if(interstitial.isLoaded())
        {
            interstitial.show();
            kaisu = 0;
            editor = savedata.edit();
            editor.putInt("kai",kaisu);
            editor.commit();
        }
        else
        {Log.d("インタースティシャル読み込み駄目",String.valueOf(1));}
    }

    /**
     * Opens the store page in whatever app handles ACTION_VIEW for that address.
     */
    public void msofthyoji()
    {
        Log.d("ＨＰインテント",String.valueOf(1));
        Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Sample_Studio");
        Intent intentm = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intentm);
    }

    @Override
    public void onBackPressed()
    {
        // Stops the drawing thread and frees the background before the default back handling
        // finishes the activity.
        hajimehe();
        super.onBackPressed();
    }

    public void hajimehe()
    {
        gazokesu();
        finish();
    }

    /**
     * Recycles the background bitmap before leaving. The drawing thread is stopped first, so no
     * frame draws the bitmap once it is recycled.
     */
    public void gazokesu()
    {
        gamen.stopth();
        if(gamen.image != null)
        {
            gamen.image.recycle();
            gamen.image = null;
        }
    }

    /**
     * Surface view that draws the result on its own thread, started and stopped through the holder
     * callbacks and the buttons.
     */
    class Gamen extends SurfaceView implements SurfaceHolder.Callback, Runnable
    {
        private SurfaceHolder holder;
        private Thread thread;
        private int gw;
        private int gh;
        private Paint paint;
        private Resources res;
        private Bitmap image;
        private RectF rect;
        private String moji1,moji2,moji3;
        private int rank;
        private int msize;
        private int msize1;
        private int msize2;
        private int mati;

        public Gamen(Context context)
        {
            super(context);
            // サーフェスホルダーの取得
            holder = getHolder();
            holder.addCallback(this);
            res = getResources();
            // Decoded once here; surfaceChanged replaces it with a copy scaled to the surface.
            image = BitmapFactory.decodeResource(res,R.drawable.haikei);


            try
            {
                Thread.sleep(30);
            }
            catch (InterruptedException e){}
            thjyotai = true;
            // A shown score of 0 makes run choose the counting step and the rank on its first
            // pass.
            htensu = 0;
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder)
        {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder)
        {
            // The surface is gone, so lockCanvas would return null on every frame; the thread is
            // stopped here and started again by the next surfaceChanged.
            stopth();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
        {
            gw = width;
            gh = height;
            Log.d("画面の大きさgw　",String.valueOf(gw));
            Log.d("画面の大きさgh　",String.valueOf(gh));

            // msize is the text unit: a width of 1080 gives 112, while the cap of gh/12 (160 for a
            // height of 1920) only matters on wide surfaces.
            msize = (int)( gw / 9.6 );

            if(msize >= gh/12 ) {msize = gh/12; }

            imageHeight = image.getHeight();
            imageWidth = image.getWidth();
            imageScale = (float)gw / imageWidth;
            // The larger of the two ratios is used so the image covers the whole surface: a
            // 720x1000 image on 1080x1920 gets 1.92 and becomes 1382x1920, drawn from the top-left
            // so the extra width falls off the right.
            if(imageScale <= (float)gh / imageHeight) {imageScale = (float)gh / imageHeight;}
            image = Bitmap.createScaledBitmap(image,(int)(imageWidth * imageScale),(int)(imageHeight * imageScale),false);

            // A drawing thread is started only when none is running (thjyotai2); a running one
            // draws the new size from its next frame.
            if(thjyotai && !thjyotai2) { gamejyotai1 = 0; startth(); }
        }

        public void startth()
        {
            // スレッドを開始
            thjyotai2 = true;
            // The flag is set before start so the new thread's loop runs at once.
            thread = new Thread(this);
            thread.start();
        }

        public void stopth()
        {
            // Ends the drawing loop and waits for its last frame.
            thjyotai2 = false;
            try
            {
                // join blocks until the current frame ends, at most one 80 ms sleep plus one draw.
                if(thread != null) { thread.join(); }
            }
            catch (InterruptedException e) {}
        }


        @Override
        public boolean onTouchEvent(MotionEvent event)
        {
            // Only presses count, and nothing reacts while the score is still counting.
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                ix = event.getX();
                iy = event.getY();

                if(gamejyotai2 >= 2)
                {
                    // Button row at 80 to 88 percent of the height: the left box starts another
                    // round at the same level, the right box leaves.
                    if(iy  >= gh*0.8 && iy <= gh * 0.88)
                    {
                        if(ix  >= gw*0.1 && ix <= gw * 0.45)
                        {
                            Intent intent = new Intent(kekkahyouji.this , MainActivity.class );
                            intent.putExtra(  "LEVEL" , level  );
                            startActivity(intent);
                            gazokesu();
                            finish();
                        }
                        else if(ix  >= gw*0.55 && ix <= gw * 0.9)
                        {
                            // The post only queues the ad; hajimehe below runs first, and the
                            // queued call runs later on the main thread.
                            if(koukokuhyouji && kaisu >= 3)
                            {
                                hanhan.post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        koukokuint();
                                    }
                                });
                            }

                            hajimehe();
                        }
                    }

                    // ハイスコア消去
                    if (ix >= gw * 0.7f && ix <= gw * 0.95f && iy >= gh * 0.5f + msize * 1.0f && iy <= gh * 0.5f + msize * 2.5f)
                    {
                        hscore1 = 0;
                        hscore2 = 0;
                        hscore3 = 0;
                        hscore4 = 0;
                        hscore5 = 0;
                        shokyo = true;

                        SharedPreferences savedata = PreferenceManager.getDefaultSharedPreferences(kekkahyouji.this);
                        SharedPreferences.Editor editor = savedata.edit();
                        editor.putInt("hs1", 0);
                        editor.putInt("hs2", 0);
                        editor.putInt("hs3", 0);
                        editor.putInt("hs4", 0);
                        editor.putInt("hs5", 0);
                        editor.commit();
                        // The thread has normally stopped after its final frame, so it is
                        // restarted to redraw the table; the flag check keeps a second thread from
                        // starting.
                        if(!thjyotai2) {startth();}
                    }

                    // Bottom box, the store button.
                    if (ix >= gw * 0.25f && ix <= gw * 0.75f && iy >= gh * 0.9f && iy <= gh * 0.98f)
                    {
                        msofthyoji();
                    }
                }
            }
            return true;
        }


        @Override
        public void run()
        {
            // On a restart htensu already equals tensu, so counting ends on the first frame and
            // only the eight-frame pause runs again before the thread stops.
            gamejyotai2 = 1;
            mati = 0;
            // Runs only while nothing has been shown yet, so a restarted thread keeps the step and
            // the rank.
            if( htensu == 0 )
            {
                shokyo = false;
                // Step per frame: 5 below 200, then 10, 20 and 30 from 200, 400 and 600.
                hplus = 5;
                if(tensu >= 200) { hplus = 10; }
                if(tensu >= 400) { hplus = 20; }
                if(tensu >= 600) { hplus = 30; }
                // Ranks: up to 100 is D, up to 200 C, up to 350 B, up to 500 A, above that S.
                if( tensu <= 100 ) {rank = 1; ranks = "D";}
                else if( tensu <= 200 ) {rank = 2; ranks = "C";}
                else if( tensu <= 350 ) {rank = 3; ranks = "B";}
                else if( tensu <= 500 ) {rank = 4; ranks = "A";}
                else {rank = 5; ranks = "S";}
            }
            while(thjyotai2)
            {
                if( gamejyotai2 == 1 )
                {
                    if( tensu >= 0 )
                    {
                        if( htensu < tensu ) { htensu = htensu + hplus; }
                        // Overshoot is clamped: a score of 237 with step 10 shows 10, 20 up to
                        // 230, then 240 becomes 237 and the phase moves to 2 after 24 frames.
                        if( htensu >= tensu ) { Log.d("aaa htensu,tensu : ",String.valueOf(htensu)+","+String.valueOf(tensu)); gamejyotai2 = 2; htensu = tensu; Log.d("bbb htensu,tensu : ",String.valueOf(htensu)+","+String.valueOf(tensu)); }
                    }
                    // A negative score counts down by the same step, which is 5 since the score is
                    // below 200.
                    if( tensu < 0 )
                    {
                        if( htensu > tensu ) { htensu = htensu - hplus; }
                        if( htensu <= tensu ) { gamejyotai2 = 2; htensu = tensu; }
                    }
                }

                if( gamejyotai2 == 2 )
                {
                    mati++;
                    // Eight frames of about 80 ms each pass before the final phase; the ad test
                    // repeats the one in onCreate, so the interstitial exists whenever it is
                    // posted.
                    if( mati >= 8  )
                    {
                        if( kaisu >= 4 || ( kaisu >= 3 && hsshantei && tensu > 200 ) )
                        {
                            hanhan.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    koukokuint();
                                }
                            });
                        }

                        mati = 0;
                        gamejyotai2 = 3;
                    }
                    Log.d("gamejyotai2 = 2から3",String.valueOf(10));
                }

                try
                {
                    // Paces the animation at roughly one frame per 80 ms.
                    Thread.sleep(80);
                }
                catch (InterruptedException e) {}

                paint = new Paint();

                // lockCanvas gives null while the surface is not usable; that frame is skipped and
                // the loop goes on without stopping.
                Canvas canvas = holder.lockCanvas();
                if (canvas != null) {

                    canvas.drawColor(Color.BLACK);
                    if(image != null)
                    {
                        canvas.drawBitmap(image, 0, 0, paint);
                    }
                    paint.setTextSize( msize * 0.85f );
                    paint.setColor(Color.WHITE);
                    // Only levels 1 to 4 have a title here and a row in the best table.
                    if(level == 1){canvas.drawText( getString(R.string.level1),  gw / 10, msize,paint); }
                    if(level == 2){canvas.drawText( getString(R.string.level2),  gw / 10, msize,paint); }
                    if(level == 3){canvas.drawText( getString(R.string.level3),  gw / 10, msize,paint); }
                    if(level == 4){canvas.drawText( getString(R.string.level4),  gw / 10, msize,paint); }
                    paint.setColor(Color.YELLOW);
                    canvas.drawText( getString(R.string.score)+String.valueOf(htensu),  gw / 10, msize*2.2f,paint);
                    paint.setTextSize( msize * 0.65f );
                    canvas.drawText( getString(R.string.highscore2),  gw / 10, gh * 0.495f,paint);
                    paint.setColor(Color.WHITE);
                    // In the final phase the current level's row shows this round's score in
                    // yellow, because hscore1 to hscore5 still hold the bests read in onCreate.
                    if( gamejyotai2 >= 3 && hsshantei && level == 1 && !shokyo )
                    {
                        paint.setColor(Color.YELLOW);
                        canvas.drawText( getString(R.string.level1)+": "+String.valueOf(tensu),  (int)(gw * 0.12), gh * 0.5f + msize * 0.8f,paint);
                        paint.setColor(Color.WHITE);
                    }
                    else { canvas.drawText( getString(R.string.level1)+": "+String.valueOf(hscore1),  (int)(gw * 0.12),gh * 0.5f + msize * 0.8f,paint); }
                    if( gamejyotai2 >= 3 && hsshantei && level == 2 && !shokyo )
                    {
                        paint.setColor(Color.YELLOW);
                        canvas.drawText( getString(R.string.level2)+": "+String.valueOf(tensu),  (int)(gw * 0.12), gh * 0.5f + msize * 1.6f,paint);
                        paint.setColor(Color.WHITE);
                    }
                    else { canvas.drawText( getString(R.string.level2)+": "+String.valueOf(hscore2),  (int)(gw * 0.12),gh * 0.5f + msize * 1.6f,paint); }
                    if( gamejyotai2 >= 3 && hsshantei && level == 3 && !shokyo )
                    {
                        paint.setColor(Color.YELLOW);
                        canvas.drawText( getString(R.string.level3)+": "+String.valueOf(tensu),  (int)(gw * 0.12), gh * 0.5f + msize * 2.4f,paint);
                        paint.setColor(Color.WHITE);
                    }
                    else { canvas.drawText( getString(R.string.level3)+": "+String.valueOf(hscore3),  (int)(gw * 0.12),gh * 0.5f + msize * 2.4f,paint); }
                    if( gamejyotai2 >= 3 && hsshantei && level == 4 && !shokyo )
                    {
                        paint.setColor(Color.YELLOW);
                        canvas.drawText( getString(R.string.level4)+": "+String.valueOf(tensu),  (int)(gw * 0.12), gh * 0.5f + msize * 3.2f,paint);
                        paint.setColor(Color.WHITE);
                    }
                    else { canvas.drawText( getString(R.string.level4)+": "+String.valueOf(hscore4),  (int)(gw * 0.12),gh * 0.5f + msize * 3.2f,paint); }
                    if( gamejyotai2 >= 2 )
                    {
                        paint.setColor(Color.RED);
                        // The rank letter fills 75 percent of the band between the score line
                        // (msize*2.2) and mid-screen: with gh 1920 and msize 112 the band is 713.6
                        // high and the size about 535.
                        paint.setTextSize( (float)(( gh*0.5 - msize * 2.2 ) * 0.75) );
                        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                        textWidth = paint.measureText(ranks);
                        mainasux = textWidth/2;
                        mainasuy = (fontMetrics.ascent + fontMetrics.descent) / 2;
                        // ascent plus descent is negative, so subtracting half of it moves the
                        // baseline down and centres the letter in the band.
                        canvas.drawText( ranks, gw*0.2f, msize*2.2f + (gh*0.5f - msize * 2.2f)/2 - mainasuy , paint );
                    }
                    if( gamejyotai2 >= 3 && hsshantei )
                    {
                        paint.setColor(Color.YELLOW);
                        paint.setTextSize( msize*1.2f );
                        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                        textWidth = paint.measureText(ranks);
                        mainasux = textWidth/2;
                        mainasuy = (fontMetrics.ascent + fontMetrics.descent) / 2;
                        // The new-best label is drawn at the middle of the same band, over the
                        // rank letter.
                        canvas.drawText( getString(R.string.highscore1), gw*0.1f , msize*2.2f + (gh*0.5f - msize * 2.2f)/2 , paint );
                    }

                    if( gamejyotai2 >= 2 )
                    {
                        paint.setColor(Color.WHITE);
                        paint.setStyle(Paint.Style.FILL);
                        paint.setAlpha(128);
                        // Half-transparent boxes at the same fractions that onTouchEvent tests.
                        rect = new RectF(gw * 0.1f,gh*0.8f,gw * 0.45f,gh * 0.88f);
                        canvas.drawRoundRect(rect,10,10,paint);
                        rect = new RectF(gw * 0.55f,gh*0.8f,gw * 0.9f,gh * 0.88f);
                        canvas.drawRoundRect(rect,10,10,paint);
                        rect = new RectF(gw * 0.25f,gh*0.9f,gw * 0.75f,gh * 0.98f);
                        canvas.drawRoundRect(rect,10,10,paint);
                        rect = new RectF(gw*0.7f, gh*0.5f + msize*1.0f, gw*0.95f, gh*0.5f + msize*2.5f);
                        canvas.drawRoundRect(rect, 10, 10, paint);

                        paint.setColor(Color.BLACK);
                        paint.setTextSize( msize * 0.6f );
                        // The metrics at this size serve all four labels, since the size is not
                        // changed again.
                        fontMetrics = paint.getFontMetrics();
                        moji1 = getString(R.string.again);
                        textWidth = paint.measureText(moji1);
                        mainasux = textWidth/2;
                        mainasuy = (fontMetrics.ascent + fontMetrics.descent) / 2;
                        // Each label is centred by subtracting half its width from the box centre:
                        // 0.275 is halfway between 0.1 and 0.45, and 0.84 is halfway between 0.8
                        // and 0.88.
                        canvas.drawText( moji1, gw*0.275f - mainasux, gh*0.84f - mainasuy , paint );
                        paint.setTextSize( msize * 0.6f );
                        moji1 = getString(R.string.saishohe);
                        textWidth = paint.measureText(moji1);
                        mainasux = textWidth/2;
                        mainasuy = (fontMetrics.ascent + fontMetrics.descent) / 2;
                        canvas.drawText( moji1, gw*0.725f - mainasux, gh*0.84f - mainasuy , paint );

                        moji1 = getString(R.string.msofthe);
                        textWidth = paint.measureText(moji1);
                        mainasux = textWidth/2;
                        mainasuy = (fontMetrics.ascent + fontMetrics.descent) / 2;
                        canvas.drawText( moji1, gw*0.5f - mainasux, gh*0.94f - mainasuy , paint );
                        moji1 = getString(R.string.kesu);
                        textWidth = paint.measureText(moji1);
                        mainasux = textWidth/2;
                        mainasuy = (fontMetrics.ascent + fontMetrics.descent) / 2;
                        canvas.drawText( moji1, gw*0.815f - mainasux, gh*0.5f + msize*1.75f - mainasuy , paint );

                    }

                    holder.unlockCanvasAndPost(canvas);

                    // Stops after the first final frame is posted; that image stays on the surface
                    // until a clear restarts the thread.
                    if( gamejyotai2 >= 3 ) { thjyotai2 = false; }
                }
            }
        }
    }
}
