/*
 * Runs a timed chained-memory game. The player memorises a digit sequence and then taps items in
 * that order, and each later question asks for the colour or shape of the items tapped in the
 * question before. onCreate picks the round tables for the chosen LEVEL and the saved palette, and
 * places the Gamen view above an ad banner. Gamen's surfaceChanged sizes the graphics and starts a
 * game thread; its run loop advances the gamejyotai1 state machine and redraws at about 90 ms per
 * frame, while onTouchEvent on the UI thread scores taps and moves the state on. The two threads
 * share the state, the score and the answer arrays, and volatile flags end the loop; after 100
 * seconds a FINISH frame is drawn and the next touch opens kekkahyouji with the level and the
 * score.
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
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Random;

/**
 * Hosts the banner and the Gamen view, keeps the per-level tables, the palette and the score, and
 * hands the result to kekkahyouji; these outer fields are read and written by both the UI thread
 * and the game thread.
 */
public class MainActivity extends AppCompatActivity {
    private SharedPreferences savedata;
    private int imageWidth;
    private int imageHeight;
    private float imageScale;
    private float offsetScale;
    private float shukusho;
    private int kk;
    private int l;
    /**
     * Sequence length for each round, indexed by nanmonme1; that index is capped at 9, so every
     * round after the tenth reuses the last entry.
     */
    private int[] kiokusu=   {      2,2,2,3,3,3,4,4,4,5,      };
    /**
     * Answer type for each question of a round, indexed by nanmonme2: 1 digit, 2 colour, 3 shape,
     * 4 a random one of 1..3 that differs from the question before. The first 0 ends the round,
     * and run reads type[nanmonme2+1], so a 0 must follow the last nonzero entry.
     */
    private int[] type   =   {      1,2,3,0,0,0,0,0,0,0,      };
    /**
     * Active palette indexed by colour value; makesujilist draws colours 1..5 and passes
     * iroset[value] into each Suji, and colour answers are filled from it, so it must have at
     * least six entries.
     */
    private int[] iroset={Color.WHITE,Color.YELLOW, Color.RED, Color.CYAN, Color.GREEN, Color.WHITE};
    private int[] iroset1={Color.WHITE,Color.YELLOW,Color.RED,Color.CYAN,Color.GREEN,Color.WHITE};
    /**
     * Alternative ARGB palettes with the same layout as iroset1; iroiroset copies one of them into
     * iroset.
     */
    private int[] iroset2={Color.WHITE,0xfff0e442,0xffd55e00,0xff56b4e9,0xff009e73,Color.WHITE};
    private int[] iroset3={Color.WHITE,0xfff0e442,0xffcc79a7,0xff56b4e9,0xffe69f00,Color.WHITE};
    private int irosetsave;
    /**
     * Volatile because these flags are written on the UI thread and read in the game loop:
     * thjyotai keeps run looping, and shuryo tells a timeout (true) from a back press (false).
     */
    volatile boolean gamenkansei=true;
    Gamen gamen;
    /**
     * Game state: -1 before the surface is ready, 0 build a sequence, 1 show it with START, 2 set
     * up a question, 3 take taps, 4 post-question pause, 5 next round, 7 wait for a tap to show
     * results, 10 after a back press.
     */
    public int gamejyotai1;
    public int gamejyotai2;
    public int gamejyotai3;
    volatile boolean thjyotai;
    volatile boolean owarijyotai1;
    volatile boolean thjyotai2;
    volatile boolean shuryo;
    private SharedPreferences.Editor editor;
    Intent intent;
    Bundle extras;
    /**
     * tensu is the shown and reported score; shokei is a running net of the +4/-1 steps that the
     * PERFECT bonus is divided from.
     */
    private int tensu;
    public int level;
    private int shokei;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        gamenkansei=true;
        super.onCreate(savedInstanceState);
        gamen = new Gamen(this);

        // The layout must contain the adView banner and the zentai RelativeLayout used below.
        setContentView(R.layout.activity_main);
        //AdViewの設定
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        RelativeLayout zentai=(RelativeLayout)findViewById(R.id.zentai);
        // Gives the banner id 1 so that the ABOVE rule on the next lines keeps the game view from
        // covering it.
        mAdView.setId(1);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ABOVE, 1);
        gamen.setLayoutParams(params);
        zentai.addView(gamen);
        // Holds the thread back until surfaceChanged knows the screen size; that callback switches
        // -1 to 0 and starts the loop.
        gamejyotai1 = -1;
        // With shuryo true, the loop ending on timeout draws FINISH and moves to state 7;
        // onBackPressed clears it.
        shuryo = true;
        level=1;
        // When extras exist but carry no LEVEL, Bundle.getInt yields 0; no branch below matches 0,
        // so the level-1 tables stay while 0 is shown and sent on.
        if (intent==null) {
            intent = getIntent();
            extras = intent.getExtras();
            if (extras != null) {
                //収容内容を取り出す
                level = extras.getInt("LEVEL");
            }
        }
        Log.d("レベル",String.valueOf(level));

        // The arrays are overwritten in place: level 2 asks digits, colours, shapes, colours,
        // digits in each round, with sequences of 3 to 6.
        if (level==2){
            //kiokusu[    0,   1,   2,   3,   4,   5,   6,   7,   8,   9    ]
            kiokusu[0]=3;
            kiokusu[1]=3;
            kiokusu[2]=4;
            kiokusu[3]=4;
            kiokusu[4]=5;
            kiokusu[5]=5;
            kiokusu[6]=6;
            kiokusu[7]=6;
            kiokusu[8]=6;
            kiokusu[9]=6;

            type[0]=1;
            type[1]=2;
            type[2]=3;
            type[3]=2;
            type[4]=1;
            type[5]=0;
            type[6]=0;
            type[7]=0;
            type[8]=0;
            type[9]=0;
        }
        // Level 3 ends each chain with a 4, so its fourth question asks a random type other than
        // shapes, which is the third.
        if (level==3){
            //kiokusu[    0,   1,   2,   3,   4,   5,   6,   7,   8,   9    ]
            kiokusu[0]=3;
            kiokusu[1]=3;
            kiokusu[2]=4;
            kiokusu[3]=4;
            kiokusu[4]=5;
            kiokusu[5]=5;
            kiokusu[6]=6;
            kiokusu[7]=6;
            kiokusu[8]=6;
            kiokusu[9]=6;
            type[0]=1;
            type[1]=2;
            type[2]=3;
            type[3]=4;
            type[4]=0;
            type[5]=0;
            type[6]=0;
            type[7]=0;
            type[8]=0;
            type[9]=0;
        }
        // Level 4 asks digits first and then three random types, each differing from the one
        // before, with sequences of 2 to 6.
        if (level==4){
            //kiokusu[    0,   1,   2,   3,   4,   5,   6,   7,   8,   9    ]
            kiokusu[0]=2;
            kiokusu[1]=2;
            kiokusu[2]=3;
            kiokusu[3]=3;
            kiokusu[4]=4;
            kiokusu[5]=4;
            kiokusu[6]=5;
            kiokusu[7]=5;
            kiokusu[8]=6;
            kiokusu[9]=6;
            type[0]=1;
            type[1]=4;
            type[2]=4;
            type[3]=4;
            type[4]=0;
            type[5]=0;
            type[6]=0;
            type[7]=0;
            type[8]=0;
            type[9]=0;
        }
        //色設定
        savedata = PreferenceManager.getDefaultSharedPreferences(this);

        irosetsave = 0;
        // A missing "iro" value reads as 0 and keeps the default iroset.
        irosetsave=savedata.getInt("iro",0);
        if (irosetsave != 0){
            iroiroset(irosetsave);
        }
    }

    /**
     * Copies all six entries of palette 1, 2 or 3 into iroset; any other value leaves iroset
     * unchanged.
     */
    public void iroiroset(int iroiro) {
        for (int i = 0; i<=5; i++) {
            if (iroiro==1){
                iroset[i]=iroset1[i];
            }else if(iroiro==2){
                iroset[i]=iroset2[i];
            }else if(iroiro==3){
                iroset[i]=iroset3[i];
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flags makes run leave its loop at the next check; shuryo is still true
        // here.
        gamen.stopth();
    }

    @Override
    public void onBackPressed() {
        // Order matters: stop the loop, clear shuryo so run skips the 1 s wait and state 7, and
        // set state 10 so that no touch branch matches before the background bitmap is recycled.
        gamen.stopth();
        shuryo=false;
        gamejyotai1=10;
        super.onBackPressed();
        gazokesu();
        finish();
    }
    /**
     * Reached from a tap in state 7; sends the level and score to the results screen and ends this
     * activity.
     */
    public void kekkahe() {
        Intent intent=new Intent(this, kekkahyouji.class);
        intent.putExtra("LEVEL", level);
        intent.putExtra("TENSU", tensu);
        startActivity(intent);
        //画像けす
        gazokesu();
        finish();
    }
    /**
     * Nulls the bitmap after recycling it, so the draw loop logs instead of drawing it.
     */
    public void gazokesu() {
        Log.d("gazokesu",String.valueOf(111));
        if (gamen.image != null) {
            gamen.image.recycle();
            gamen.image = null;
        }
    }
    /**
     * SurfaceView drawn from its own thread; the holder callbacks and touches arrive on the UI
     * thread and talk to the loop only through shared fields.
     */
    class Gamen extends SurfaceView implements SurfaceHolder.Callback, Runnable {
        private Bitmap maru1,maru2,maru3;
        private Bitmap batu1;
        private Bitmap batu2;
        private SurfaceHolder holder;
        private Resources res;
        private Bitmap image;
        private Bitmap mbimage;
        private int gw;
        private int gh;
        private Thread thread;
        int hscore1;
        int hscore2;
        int hscore3;
        int hscore4;
        int hscore5;
        boolean shokyo;
        private int kaisu;
        private int kaitokazu;
        private long timegokei;
        private long ktime;
        private long starttime;
        private int msize;
        private double hyojitime;
        private int tugikaitokazu;
        private int tugikaitotype;
        private int kaitobanme;
        private Paint.FontMetrics fontMetrics;
        private String moji1;
        private String moji2;
        private String moji3;
        private float mainasux;//テキスト幅の半分
        private float mainasuy;//テキスト高さの半分
        private RectF rect;
        private float ix;
        private float iy;
        /**
         * Counts frames spent in state 4; it is also passed to each item while drawing that state.
         */
        private int mati2;
        int hscore;
        private int usuku;
        private int rank;
        private String ranks;
        private String hss;
        private boolean hsshantei;
        private int hplus;
        private int htensu;
        private float textWidth;
        private int kaitotype;
        private int loopIndex;
        private int attemptCount;
        private Suji sagyosuji;
        public Gamen(Context context) {
            super(context);
            holder = getHolder();
            holder.addCallback(this);

            res = getResources();
            image = BitmapFactory.decodeResource(res, R.drawable.haikei);

            gamejyotai2 = 0;
            gamejyotai3 = 0;
            // One Random serves the sequence, the positions, the attributes and the choice for
            // type 4.
            ran = new Random();
            Sujilist = new ArrayList<Suji>();
            // Twelve items per question: the answer items plus decoys.
            sujinokazu = 12;
            nanmonme1 = 0;
            nanmonme2 = 0;
            mati2 = 0;
            kaitobanme = 0;

            tensu = 0;
            shokei = 0;
            batuari = 0;

            try {
                Thread.sleep(30);//0.03秒待機
            } catch (InterruptedException e) {
            }

            // Must be true for surfaceChanged to start the thread.
            thjyotai = true;
        }

        public void startth() {
            thread = new Thread(this);
            thread.start();
        }

        public void stopth() {
            thjyotai = false;
            thjyotai2 = false;
        }
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            gw=width;
            gh=height;
            // Base size for text and items, e.g. 1080 wide gives 117, kept because 1920/12 is 160;
            // a tall screen cap applies when gh/12 is smaller.
            msize=(int)(gw/9.2);
            if (msize>=gh/12){msize=gh/12;}
            maru1 = BitmapFactory.decodeResource(res, R.drawable.maru1s50);
            maru2 = BitmapFactory.decodeResource(res, R.drawable.maru2s50);
            maru3 = BitmapFactory.decodeResource(res, R.drawable.maru3s50);
            batu1 = BitmapFactory.decodeResource(res, R.drawable.batus50);
            // Mark bitmaps are 2*msize square, e.g. 234 px for msize 117.
            maru1 = Bitmap.createScaledBitmap(maru1, msize*2, msize*2, false);
            maru2 = Bitmap.createScaledBitmap(maru2, msize*2, msize*2, false);
            maru3 = Bitmap.createScaledBitmap(maru3, msize*2, msize*2, false);
            batu1 = Bitmap.createScaledBitmap(batu1, msize*2, msize*2, false);
            if (image != null) {
                imageHeight = image.getHeight();// 読み込んだ画像の高さ
                imageWidth = image.getWidth();// 読み込んだ画像の幅
                //画面幅に合わせる場合
                imageScale = gw / (float)imageWidth;//倍率
                //縦に幅合わせか横に幅合わせを自動選択
                if (imageScale<=gh / (float)imageHeight){
                    imageScale=gh / (float)imageHeight;
                }
                image = Bitmap.createScaledBitmap(image, (int)(imageWidth * imageScale), (int)(imageHeight * imageScale), false);

            }
            gamenkansei=false;
            // Only the first surfaceChanged finds -1, so later size changes rescale the graphics
            // without starting a second thread.
            if (thjyotai && gamejyotai1 == -1) {
                gamejyotai1 = 0;
                startth();//ゲームスレッド開始
            }

        }

        @Override
        public boolean onTouchEvent(MotionEvent motionevent) {
            if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
                ix = motionevent.getX();
                iy = motionevent.getY();

                // Same rectangle as the START button drawn in state 1: the middle half of the
                // width, 70-80% of the height.
                if (gamejyotai1 == 1 && ix >= gw * 0.25F && iy >= gh * 0.7F && ix <= gw * 0.75F && iy <= gh * 0.8F) {
                    gamejyotai1 = 2;
                } else if (gamejyotai1 == 3) {
                    // A tap in the top-right 5% corner adds 10 s to the elapsed time, bringing the
                    // 100 s end closer.
                    if (ix >= gw * 0.95F && iy <= gh * 0.05F) {
                        timegokei=timegokei+10000;
                    }
                    for(Suji  b:  Sujilist) {
                        // Squared distance at most msize*msize/2, with integer division; for msize
                        // 117 that is 6844, a radius of about 83 px. The loop does not stop at a
                        // hit, so each active item within range is taken in list order.
                        if ((b.sx - ix) * (b.sx - ix) + (b.sy - iy) * (b.sy - iy)<= (msize * msize / 2) && b.life==1) {
                            b.life=0;
                            // Records the tapped item's attribute for the type being asked now.
                            if (kaitotype==1){
                                yourkaito[kaitobanme]=b.atai;
                            }else if(kaitotype==2){
                                yourkaito[kaitobanme]=b.iro;
                            }else if(kaitotype==3){
                                yourkaito[kaitobanme]=b.zukei;
                            }
                            // Also records its attribute for the next type, so the next question's
                            // expected sequence is whatever was tapped here, right or wrong.
                            if (tugikaitotype==1){
                                tugikaito[kaitobanme]=b.atai;
                            }else if(tugikaitotype==2){
                                tugikaito[kaitobanme]=b.iro;
                            }else if(tugikaitotype==3){
                                tugikaito[kaitobanme]=b.zukei;
                            }

                            // Values are compared, not items: a decoy with the same digit, colour
                            // or shape also counts as correct.
                            if(yourkaito[kaitobanme]==kaito[kaitobanme]){
                                marubatu[kaitobanme]=1;
                                tensu=tensu+4;
                                shokei=shokei+4;//正解結果
                                // life 10 and 20 start the circle and cross animations; Suji.hekiga
                                // moves them on to 11..16 and 21..24, and the draw loop shows a mark
                                // for 11..16 and 21..23.
                                b.life=10;
                            }else{
                                marubatu[kaitobanme]=2;
                                tensu=tensu-1;
                                shokei=shokei-1;//不正解結果
                                batuari++;
                                // Life 20 starts the cross animation described above; batuari
                                // marks that this round had a miss.
                                b.life=20;
                            }
                            kaitobanme++;
                            Log.d("kaitobanme",String.valueOf(kaitobanme));

                            // Once one tap has been made per slot, the question ends and the pause
                            // state begins.
                            if(kaitobanme>=kaitokazu){
                                gamejyotai1=4;//問題-次の問題
                            }
                        }
                    }
                }
                // State 7 is set by run only after the FINISH frame and a 1 s wait, so any touch
                // after that opens the results.
                if (gamejyotai1 == 7) {
                    //結果画面へ
                    kekkahe();
                }

            }

            return true;
        }
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
        @Override
        public void run() {
            // Starts the timer from zero; elapsed time counts only while this loop runs.
            thjyotai=true;
            timegokei=0;

            hyojitime=0.00;
            starttime=System.currentTimeMillis();

            while (thjyotai) {
                // Pads each frame to 90 ms: if drawing took 30 ms, it sleeps 60 ms; the full time
                // since starttime is then added.
                ktime= System.currentTimeMillis() - starttime;
                if (ktime< 90) {
                    try {
                        Thread.sleep(90 - ktime);//0.09秒待機
                    } catch (InterruptedException e) {
                    }
                }

                // Adds onto timegokei, which the corner tap may have raised by 10000 on the UI
                // thread.
                timegokei=timegokei+System.currentTimeMillis() - starttime;
                hyojitime=(double)timegokei/1000;

                starttime=System.currentTimeMillis();
                // At 100 s the loop ends after this frame, and the flag is already false when the
                // FINISH check below runs.
                if (hyojitime>=100){thjyotai=false;hyojitime=100;}
                if (gamejyotai1==0) {//問題つくる
                    // The first digit is 1..9 and the rest are 0..9, so a sequence never starts
                    // with 0; it is built in tugikaito, which state 2 moves into kaito.
                    kaitokazu = kiokusu[nanmonme1];
                    for (loopIndex=0;loopIndex<kaitokazu; loopIndex++) {
                        if (loopIndex==0){
                            tugikaito[0]=ran.nextInt(9)+1;//9個
                        }else{
                            tugikaito[loopIndex]=ran.nextInt(10);//10個
                        }
                    }
                    // Slot size for the answer row, e.g. gw 1080 and 4 slots give 1080/9.1, about
                    // 118.7, under the cap 1920/13 = 147.
                    kaitoranookisa1 = gw / (kaitokazu*1.7F+2.3F);
                    if (kaitoranookisa1 >= gh / 13) {
                        kaitoranookisa1 = gh / 13;
                    }

                    // Reset only here, once per round, so PERFECT needs no miss in any question of
                    // the chain.
                    batuari=0;
                    gamejyotai1 = 1;
                }
                if (gamejyotai1 == 2) {//問題出題
                    // Later questions reuse tugikaitotype as chosen by the previous question, so a
                    // 4 stays resolved to the same type that was recorded in tugikaito.
                    if (nanmonme2==0){
                        kaitotype=type[nanmonme2];
                    }else{
                        kaitotype=tugikaitotype;
                    }

                    // On the last question this reads the closing 0, so taps record nothing for a
                    // next question.
                    tugikaitotype=type[nanmonme2+1];
                    if (tugikaitotype==4){
                        while (tugikaitotype==4 ||tugikaitotype==kaitotype) {
                            tugikaitotype=ran.nextInt(3)+1;
                        }
                    }
                    kaitobanme=0;
                    // Moves the recorded sequence into kaito and clears every slot of answers,
                    // marks and the next sequence.
                    for (loopIndex = 0; loopIndex<10; loopIndex++) {
                        yourkaito[loopIndex]=-1;
                        marubatu[loopIndex]=0;
                        kaito[loopIndex]=tugikaito[loopIndex];
                        tugikaito[loopIndex]=-1;
                    }
                    Sujilist=new ArrayList<Suji>();
                    // Passes the raw table value, so a 4 makes makesujilist fill all three
                    // attributes.
                    makesujilist(sujinokazu,kaitotype,type[nanmonme2+1],kaito,kaitokazu);

                    gamejyotai1=3;
                }
                if (gamejyotai1==3){//問題解答
                }

                //描画 ここから-------------------------------------------------------------------------------------------------
                Canvas canvas = holder.lockCanvas();
                if (canvas != null) {
                    canvas.drawColor(Color.BLACK);
                    Paint paint=new Paint();
                    fontMetrics = paint.getFontMetrics();
                    //背景画像描画
                    canvas.drawColor(Color.BLACK);
                    if (image == null) {
                        Log.d("画像がnull", String.valueOf(100));
                    } else {
                        canvas.drawBitmap(image, 0, 0, paint);
                    }

                    //表示
                    paint.setColor(Color.RED);
                    paint.setTextSize(msize*0.7F);
                    // Elapsed seconds to one decimal in the top-right corner, beside the level and
                    // score on the left.
                    canvas.drawText(String.format("%.1f",hyojitime),gw*0.8F,msize*0.9F,paint);
                    paint.setColor(Color.YELLOW);
                    canvas.drawText("LEVEL : "+String.valueOf(level),10,msize*0.9F,paint);
                    canvas.drawText("SCORE : "+String.valueOf(tensu),10,msize*1.7F,paint);

                    if(gamejyotai1==1){//問題提示
                        // Shows the sequence to memorise, space-separated, centred at 30% height.
                        moji1=String.valueOf(tugikaito[0]);
                        for (loopIndex = 1;loopIndex<kaitokazu; loopIndex++){
                            moji1=moji1+" "+String.valueOf(tugikaito[loopIndex]);
                        }
                        paint.setColor(Color.YELLOW);
                        paint.setTextSize(msize*1.3F);
                        textWidth=paint.measureText(moji1);
                        mainasux=textWidth/2;
                        mainasuy=(fontMetrics.ascent+fontMetrics.descent)/2;
                        canvas.drawText(moji1,0.5F*gw-mainasux,0.3F*gh-mainasuy,paint);

                        //説明文
                          moji1=getString(R.string.setumei1);//------------------------------------------------------------------------------------------------
                        paint.setColor(Color.WHITE);
                        paint.setTextSize(msize * 0.65F);
                        textWidth=paint.measureText(moji1);
                        mainasux=textWidth/2;
                        mainasuy=(fontMetrics.ascent+fontMetrics.descent)/2;
                        canvas.drawText(moji1,0.5F*gw-mainasux,0.5F*gh-mainasuy,paint);

                        //START
                        paint.setColor(Color.WHITE);
                        paint.setStyle(Paint.Style.FILL);
                        paint.setAlpha(128);
                        rect=new RectF(gw*0.25F,gh*0.7F,gw*0.75F,gh*0.8F);
                        canvas.drawRoundRect(rect,10,10,paint);

                        paint.setTextSize(msize);
                        paint.setColor(Color.BLACK);
                        fontMetrics = paint.getFontMetrics();
                        moji1="START";
                        textWidth=paint.measureText(moji1);
                        mainasux=textWidth/2;
                        mainasuy=(fontMetrics.ascent+fontMetrics.descent)/2;
                        canvas.drawText(moji1,0.5F*gw-mainasux,0.75F*gh-mainasuy,paint);
                    }else if(gamejyotai1==3 || gamejyotai1==4){
                        // Passes 0 while taking taps and the pause counter during state 4.
                        usuku=0;
                        if(gamejyotai1==4){
                            usuku=mati2;
                        }
                        for(Suji  b:  Sujilist) {
                            b.hekiga(canvas,msize,usuku);
                            mbimage=null;
                            // Picks the mark bitmap from life: each circle frame is held for two
                            // values, and the cross for 21..23; other values draw no mark.
                            if (b.life>=10) {
                                if (b.life==11 || b.life==12) {
                                    mbimage = maru1;
                                } else if (b.life==13 || b.life==14) {
                                    mbimage = maru2;
                                } else if (b.life==15 || b.life==16) {
                                    mbimage = maru3;
                                } else if (b.life>=21 && b.life<=23) {
                                    mbimage = batu1;
                                }
                                if (mbimage != null) {
                                    b.marubatuhekiga(canvas,msize,mbimage);
                                }
                            }
                        }
                        // The instruction and prompt strings follow the answer type; the first
                        // question of a round overrides them.
                        if (kaitotype==1){
                            moji1=getString(R.string.setumei22);
                            moji2=getString(R.string.setumei32);
                        }else if(kaitotype==2){
                            moji1=getString(R.string.setumei23);
                            moji2=getString(R.string.setumei33);
                        }else if(kaitotype==3){
                            moji1=getString(R.string.setumei24);
                            moji2=getString(R.string.setumei34);
                        }
                        if (nanmonme2==0){
                            moji1=getString(R.string.setumei21);
                            moji2=getString(R.string.setumei32);
                        }

                        paint=new Paint();
                        paint.setTextSize(msize*0.6F);
                        paint.setColor(Color.WHITE);
                        fontMetrics = paint.getFontMetrics();
                        textWidth=paint.measureText(moji1);
                        mainasux=textWidth/2;
                        mainasuy=(fontMetrics.ascent+fontMetrics.descent)/2;
                        canvas.drawText(moji1,gw*0.5F-mainasux,gh*0.74F-mainasuy,paint);
                        moji1=getString(R.string.setumei20);
                        if (nanmonme2==0){
                            moji1=getString(R.string.setumei211);
                        }
                        fontMetrics = paint.getFontMetrics();
                        textWidth=paint.measureText(moji1);
                        mainasux=textWidth/2;
                        mainasuy=(fontMetrics.ascent+fontMetrics.descent)/2;
                        canvas.drawText(moji1,gw*0.5F-mainasux,gh*0.8F-mainasuy,paint);

                        paint.setTextSize(msize*0.9F);
                        paint.setColor(Color.YELLOW);
                        fontMetrics = paint.getFontMetrics();
                        textWidth=paint.measureText(moji2);
                        mainasux=textWidth/2;
                        mainasuy=(fontMetrics.ascent+fontMetrics.descent)/2;
                        canvas.drawText(moji2,gw*0.5F-mainasux,gh*0.66F-mainasuy,paint);
                        //問題answer表示
                        for (loopIndex = 0; loopIndex < kaitokazu; loopIndex++) {
                            // Reuses imageScale as half the slot count, using integer division:
                            // with 4 slots it is 2, so the slot centres sit at gw/2 minus 3.4k,
                            // 1.7k, 0 and minus -1.7k, where k is the slot size.
                            imageScale=kaitokazu/2;
                            paint.setStyle(Paint.Style.STROKE);
                            paint.setColor(Color.WHITE);
                            paint.setStrokeWidth(4);
                            //問題を表示
                            if(yourkaito[loopIndex]>=0 && kaitotype==3){
                                // Shape answers are drawn as the shape itself through the first
                                // item's zukeihekiga instead of an outlined box.
                                Sujilist.get(0).zukeihekiga(canvas,yourkaito[loopIndex],gw / 2-(imageScale-loopIndex)*1.7F*kaitoranookisa1,gh*0.88F+kaitoranookisa1/2,(int)(kaitoranookisa1*0.85),0,paint);
                            }else{
                                canvas.drawRect(gw / 2 -((imageScale-loopIndex)*1.7F+0.5F) * kaitoranookisa1
                                        ,gh*0.88F,gw / 2 -((imageScale-loopIndex)*1.7F+0.5F) * kaitoranookisa1+kaitoranookisa1,gh*0.88F+kaitoranookisa1,paint);
                            }
                            //問題を表示 ここまで------------------------------------------------
                            paint=new Paint();
                            // Puts ">" in the gap after each slot but the last, 1.35k right of the
                            // slot's left edge.
                            if (loopIndex<kaitokazu-1){
                                paint.setTextSize(msize * 0.7F);
                                paint.setColor(Color.WHITE);
                                fontMetrics = paint.getFontMetrics();
                                textWidth=paint.measureText(">");
                                mainasux=textWidth/2;
                                mainasuy=(fontMetrics.ascent+fontMetrics.descent)/2;
                                canvas.drawText(">",gw / 2 -((imageScale-loopIndex)*1.7F+0.5F) * kaitoranookisa1 +kaitoranookisa1*1.35F-mainasux,gh*0.88F+kaitoranookisa1*0.5F-mainasuy,paint);
                            }
                            //解答を表示---------------------------------------------------------------------
                            if(yourkaito[loopIndex]>=0){

                                if (kaitotype==1){
                                    paint=new Paint();
                                    paint.setTextSize(msize*0.7F);
                                    paint.setColor(Color.WHITE);
                                    canvas.drawText(String.valueOf(yourkaito[loopIndex]),gw / 2 -((imageScale-loopIndex)*1.7F+0.5F) * kaitoranookisa1+kaitoranookisa1 *0.5F-mainasux, gh *0.88F + kaitoranookisa1 *0.5F-mainasuy,paint);
                                }else if(kaitotype==2){
                                    // Fills the slot with the palette colour inset by 3 px so the
                                    // white outline stays visible.
                                    paint.setColor(iroset[yourkaito[loopIndex]]);
                                    paint.setStyle(Paint.Style.FILL);
                                    canvas.drawRect(gw / 2 -((imageScale-loopIndex)*1.7F+0.5F) * kaitoranookisa1+3
                                            ,gh *0.88F+3,gw / 2 -((imageScale-loopIndex)*1.7F+0.5F) * kaitoranookisa1+kaitoranookisa1 -3,gh *0.88F + kaitoranookisa1 -3,paint);
                                }else if(kaitotype==3){
                                }
                                // A thicker black ring under a red one gives the correct mark an
                                // outline; the wrong mark draws a white X under a blue one in the
                                // same way.
                                if(marubatu[loopIndex]==1){
                                    paint.setColor(Color.BLACK);
                                    paint.setStyle(Paint.Style.STROKE);
                                    paint.setStrokeWidth(17);
                                    canvas.drawCircle(gw / 2 -(imageScale-loopIndex)*1.7F * kaitoranookisa1
                                            ,gh *0.88F + kaitoranookisa1 /2, kaitoranookisa1 *0.8F,paint);
                                    paint.setColor(Color.RED);
                                    paint.setStyle(Paint.Style.STROKE);
                                    paint.setStrokeWidth(12);
                                    canvas.drawCircle(gw / 2 -(imageScale-loopIndex)*1.7F * kaitoranookisa1
                                            ,gh *0.88F + kaitoranookisa1 /2, kaitoranookisa1 *0.8F,paint);
                                }else if(marubatu[loopIndex]==2){

                                    paint.setColor(Color.WHITE);
                                    paint.setStyle(Paint.Style.STROKE);
                                    paint.setStrokeWidth(17);
                                    canvas.drawLine(gw / 2 -(imageScale-loopIndex)*1.7F * kaitoranookisa1-kaitoranookisa1 *0.7F, gh *0.88F + kaitoranookisa1 /2-kaitoranookisa1 *0.7F, gw / 2 -(imageScale-loopIndex)*1.7F * kaitoranookisa1+kaitoranookisa1 *0.7F, gh *0.88F + kaitoranookisa1 /2+kaitoranookisa1 *0.7F, paint);
                                    canvas.drawLine(gw / 2 -(imageScale-loopIndex)*1.7F * kaitoranookisa1-kaitoranookisa1 *0.7F, gh *0.88F + kaitoranookisa1 /2+kaitoranookisa1 *0.7F, gw / 2 -(imageScale-loopIndex)*1.7F * kaitoranookisa1+kaitoranookisa1 *0.7F, gh *0.88F + kaitoranookisa1 /2-kaitoranookisa1 *0.7F, paint);

                                    paint.setColor(Color.BLUE);
                                    paint.setStyle(Paint.Style.STROKE);
                                    paint.setStrokeWidth(12);
                                    canvas.drawLine(gw / 2 -(imageScale-loopIndex)*1.7F * kaitoranookisa1-kaitoranookisa1 *0.7F, gh *0.88F + kaitoranookisa1 /2-kaitoranookisa1 *0.7F, gw / 2 -(imageScale-loopIndex)*1.7F * kaitoranookisa1+kaitoranookisa1 *0.7F, gh *0.88F + kaitoranookisa1 /2+kaitoranookisa1 *0.7F, paint);
                                    canvas.drawLine(gw / 2 -(imageScale-loopIndex)*1.7F * kaitoranookisa1-kaitoranookisa1 *0.7F, gh *0.88F + kaitoranookisa1 /2+kaitoranookisa1 *0.7F, gw / 2 -(imageScale-loopIndex)*1.7F * kaitoranookisa1+kaitoranookisa1 *0.7F, gh *0.88F + kaitoranookisa1 /2-kaitoranookisa1 *0.7F, paint);
                                }

                            }
                        }
                    }
                    if(gamejyotai1==4){

                        // At 90 ms per frame, 15 frames give a pause of about 1.35 s before moving
                        // on.
                        mati2++;

                        //ミスなしで最後の設問ならボーナス加算とPERFECT表示
                        if (batuari==0 && type[nanmonme2+1]==0) {
                            paint=new Paint();
                            // The bonus is added on each of the first 10 pause frames: with shokei
                            // at 80, each adds 4, for 40 in all.
                            if (mati2<=10){tensu=tensu+shokei/20;}
                            paint.setTextSize(msize*1.4F);
                            paint.setColor(Color.RED);
                            fontMetrics = paint.getFontMetrics();
                            textWidth=paint.measureText("PERFECT!");
                            mainasux=textWidth/2;
                            mainasuy=(fontMetrics.ascent+fontMetrics.descent)/2;
                            canvas.drawText("PERFECT!",gw/2-mainasux+12,gh*0.3F-mainasuy+12,paint);
                            paint.setColor(Color.YELLOW);
                            fontMetrics = paint.getFontMetrics();
                            textWidth=paint.measureText("PERFECT!");
                            mainasux=textWidth/2;
                            mainasuy=(fontMetrics.ascent+fontMetrics.descent)/2;
                            canvas.drawText("PERFECT!",gw/2-mainasux,gh*0.3F-mainasuy,paint);
                        }


                        // After the pause, the next question starts, or when the table has a 0
                        // next, the round ends and the next, longer sequence is chosen.
                        if (mati2>=15) {
                            mati2=0;
                            nanmonme2++;
                            if (type[nanmonme2]==0){
                                gamejyotai1 = 5;
                                nanmonme2 = 0;
                                nanmonme1++;
                                // Keeps the index inside kiokusu's ten entries.
                                if(nanmonme1>=9){
                                    nanmonme1=9;
                                }
                            }else{
                                gamejyotai1 = 2;
                            }
                        }
                    }else if(gamejyotai1==5){

                        // State 5 lasts one frame and then builds the next sequence in state 0.
                        gamejyotai1=0;
                    }



                    // Only the timeout path draws this, since a back press clears shuryo first.
                    if (thjyotai == false && shuryo) {
                        //終わる時の黒いやつ
                        paint = new Paint();
                        paint.setColor(Color.BLACK);
                        paint.setAlpha(120);
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawRect(0, 0,gw, gh, paint);

                        //Finish
                        paint=new Paint();
                        moji1="FINISH!";
                        paint.setTextSize(msize*1.7F);
                        paint.setColor(Color.RED);
                        fontMetrics = paint.getFontMetrics();
                        textWidth=paint.measureText(moji1);
                        mainasux=textWidth/2;
                        mainasuy=(fontMetrics.ascent+fontMetrics.descent)/2;
                        // Drawn twice, offset by 12 px in red and then in yellow, to give a
                        // shadow, as with PERFECT above.
                        canvas.drawText(moji1,gw/2-mainasux+12,gh*0.4F-mainasuy+12,paint);
                        paint.setColor(Color.YELLOW);
                        fontMetrics = paint.getFontMetrics();
                        textWidth=paint.measureText(moji1);
                        mainasux=textWidth/2;
                        mainasuy=(fontMetrics.ascent+fontMetrics.descent)/2;
                        canvas.drawText(moji1,gw/2-mainasux,gh*0.4F-mainasuy,paint);

                    }
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            // After a timeout, waits 1 s and then lets the next tap open the results.
            if (shuryo) {
                try {
                    Thread.sleep(1000);//1秒待機
                } catch (InterruptedException e) {
                }
                gamejyotai1=7;
            }
        }
        /**
         * nanmonme1 indexes kiokusu (the round); nanmonme2 indexes type (the question within the
         * round).
         */
        private int nanmonme1;
        private int nanmonme2;
        private int sujinokazu;
        private ArrayList<Suji> Sujilist;
        /**
         * kaito holds the expected answers, tugikaito the sequence recorded for the next question,
         * and yourkaito the player's taps; -1 marks an empty slot, and ten slots cover the longest
         * sequence of 6.
         */
        private int[] kaito      =   {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
        private int[] tugikaito  =   {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
        private int[] yourkaito  =   {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
        private float kaitoranookisa1,kaitoranookisa2;
        private Random ran;
        private float tosa;
        private int[] shokika1={0,0,0,0,0,0,0,0,0,0};
        private int[] shokika2={-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
        /**
         * Per-slot result: 0 none, 1 correct, 2 wrong.
         */
        private int[] marubatu={0,0,0,0,0,0,0,0,0,0};
        private int innerIndex;
        private int batuari;

        //見本の作成
        public void makesujilist(int sujinokazum,int typem,int tugitypem,int[]kaitom,int kaitokazum) {
            float ix = 0;
            float iy = 0;
            float ixv = 0;
            float iyv = 0;
            int iiro=0;
            int ikazu=-1;
            int ikatati = 0;
            tosa=3;

            float[] xxx=new float[sujinokazum];
            float[] yyy=new float[sujinokazum];

            //問題の画像位置を決める。問題を決める。問題の表示形式とまとめ数を決める
            for (loopIndex = 0;loopIndex<sujinokazum; loopIndex++) {
                boolean hyoka = true;
                attemptCount=0;
                while (hyoka) {
                    attemptCount++;
                    hyoka = false;

                    // x lies in [msize, gw-msize), and y lies from msize+8% of gh up to about 66%
                    // of gh minus msize, keeping items above the text and answer row.
                    ix = ran.nextInt(gw - msize * 2) + msize;
                    iy = ran.nextInt((int)(gh * 0.58-msize*2)) + msize+(int)(gh*0.08);

                    if (loopIndex != 0) {
                        for (innerIndex = 0;innerIndex<loopIndex; innerIndex++) {
                            // Rejects a spot whose squared distance to any earlier item is at most
                            // msize²·tosa; with tosa 3 the centres end up more than about 1.73
                            // msize apart.
                            if ((ix-xxx[innerIndex]) * (ix-xxx[innerIndex]) + (iy - yyy[innerIndex]) * (iy - yyy[innerIndex]) <= msize * msize*tosa) {
                                hyoka = true;
                            }
                        }
                    }

                    // From the 700th try, the threshold drops to 2.5·msize² so crowded screens can
                    // still place items.
                    if (attemptCount >= 700) {
                        tosa = 2.5F;
                    }else if (attemptCount>= 1000) {
                        tosa = 2F;
                    }else if (attemptCount >= 1300) {
                        hyoka = false;
                    }
                }
                // The direction is one of 30 evenly spaced angles, and the speed is 7 in each
                // case.
                float rrz = ran.nextInt(30) * 6.28F / 30;
                ixv = (float) Math.cos(rrz) * 7;
                iyv = (float) Math.sin(rrz) * 7;
                //数字
                if (typem==1 || tugitypem ==1 || tugitypem ==4){
                    // Only the answer items carry kaitom values; decoys get random ones, which may
                    // repeat answer values.
                    if (loopIndex<kaitokazum && typem==1){
                        ikazu = kaitom[loopIndex];
                    }else {
                        ikazu = ran.nextInt(10);
                    }
                }
                //色
                if (typem==2 || tugitypem ==2 || tugitypem ==4){
                    if (loopIndex<kaitokazum && typem==2){
                        iiro = kaitom[loopIndex];
                    }else {
                        // Colours and shapes are 1..5; an attribute that neither type needs keeps
                        // the previous item's value, or its initial -1 or 0 for the first item.
                        iiro = ran.nextInt(5)+1;
                    }
                }
                //形
                if (typem==3 || tugitypem ==3 || tugitypem ==4){
                    if (loopIndex<kaitokazum && typem==3){
                        ikatati = kaitom[loopIndex];
                    }else {
                        ikatati = ran.nextInt(5)+1;
                    }
                }

                // The Suji also receives the palette colour for its colour value at the time it is
                // built.
                Suji ns = new Suji(ix,iy,ixv,iyv,ikazu,iiro,ikatati,iroset[iiro]);
                Sujilist.add(ns);
                xxx[loopIndex] = ix;
                yyy[loopIndex] = iy;
            }

        }

        /**
         * Puts the round and question counters, the pause counter, the scores and the miss count
         * back to their start values, with state 0 to build a new sequence.
         */
        public void shokika() {
            gamejyotai1=0;
            gamejyotai2=0;
            gamejyotai3=0;
            nanmonme1=0;
            nanmonme2=0;
            mati2=0;
            kaitobanme=0;
            tensu=0;
            shokei=0;
            batuari=0;
        }
    }
}
