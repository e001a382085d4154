/*
 * Builds and draws one menu token: a filled shape at (sx, sy) with a white outline, and the digit
 * atai centred on it when atai is zero or more. hekiga hands the fill colour jituiro and shape
 * code zukei to zukeihekiga, then lays the black digit over the shape. hekiga also moves life
 * along a count that ends at 0. marubatuhekiga draws a bitmap around the same centre instead of a
 * shape.
 */
package com.dalribex.makisukesoft.notoreirokatati;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class Suji {
    /**
     * sx and sy are the centre point that every draw method works around.
     */
    public float sx,sy,sxv,syv;
    /**
     * life 1 means drawn; values from 10 count up per draw until reset; a negative atai draws the
     * shape with no digit.
     */
    public int atai,life,iro,zukei,jituiro;
    public Suji(float ix, float iy, float ixv, float iyv, int ikazu,int iiro,int ikatati,int iirojitu){
        sx = ix;
        sy = iy;
        sxv = ixv;
        syv = iyv;
        atai = ikazu;
        this.iro=iiro;
        this.zukei=ikatati;
        this.jituiro=iirojitu;
        // life starts at 1, so a new entry is drawn on its first hekiga call.
        life=1;
    }
    /**
     * usuku is a fade level; zukeihekiga caps it at 15 and then alpha is 255-usuku*17, so 0 leaves
     * full opacity, 15 gives 0 and 7 gives 136. The fade is the shape's alone: the digit is always
     * drawn opaque.
     */
    public void hekiga(Canvas canvas,int moji,int usuku){
        Paint paint = new Paint();
        // Only life equal to 1 draws; any other value, including the counting range of 10 to 24,
        // draws nothing here.
        if (life==1) {
            paint.setColor(jituiro);
            zukeihekiga(canvas, zukei, sx, sy, moji, usuku,paint);
            Paint paint2 = new Paint();
            paint2.setColor(Color.BLACK);
            paint2.setTextSize(moji*0.9F);
            if (atai>=0) {
                Paint.FontMetrics fontmetrics = paint2.getFontMetrics();
                // Half the text width moves the start left, so the digit is centred on sx.
                float mainasux = paint2.measureText(String.valueOf(atai)) / 2.0F;
                // ascent is negative and descent positive, so their mean is the offset from
                // baseline to the text's middle. Ascent -20 and descent 6 give -7, so the baseline
                // goes to sy+7.
                float mainasuy = (fontmetrics.ascent + fontmetrics.descent) / 2;
                canvas.drawText(String.valueOf(atai), sx - mainasux, sy - mainasuy, paint2);
            }
        }

        // Values of 10 and up count one per draw and reset to 0 on reaching 17 or 25, so an entry
        // started at 10 lasts 7 draws and one started at 20 lasts 5.
        if (life>=10) {
            life=life+1;
            if (life==17||life==25){
                life=0;
            }
        }
    }

    public void marubatuhekiga(Canvas canvas,int moji,Bitmap gazo){
        Paint paint = new Paint();

            // The top-left corner is moved back by moji on each axis, which centres a bitmap
            // 2*moji square on sx, sy.
            canvas.drawBitmap(gazo,sx-moji*1,sy-moji*1,paint);
    }

    /**
     * zukeiz 1 or less draws a circle, 2 a square, 3 a triangle, 4 a diamond and 5 a hexagon;
     * larger codes draw nothing. Each shape is filled in p's colour, then outlined in white with a
     * 4-pixel stroke.
     */
    public void zukeihekiga(Canvas canvas,int zukeiz,float xx,float yy,int moji,int usuku,Paint p){
        p.setStyle(Paint.Style.FILL);
        p.setStrokeWidth(4);
        // The clamp keeps alpha at 0 or above: 16 would give 255-272 = -17.
        if (usuku>15){
            usuku=15;
        }

        if (zukeiz<=1) {
            if(usuku!=0) {
                p.setAlpha(255-usuku*17);
            }
            // The radius is moji/2.0F, so the circle's diameter equals moji.
            canvas.drawCircle(xx, yy, moji / 2.0F, p);

            p.setStyle(Paint.Style.STROKE);
            // setColor also resets alpha to the colour's own opaque value, so the fade has to be
            // applied again after it.
            p.setColor(Color.WHITE);
            if(usuku!=0) {
                p.setAlpha(255-usuku*17);
            }
            canvas.drawCircle(xx, yy, moji / 2.0F, p);
        }else if (zukeiz==2) {
            if (usuku!=0){
                p.setAlpha(255-usuku*17);
            }
            // moji / 2 is integer division: moji 25 gives a half of 12 and a square 24 wide.
            canvas.drawRect(xx - moji / 2, yy - moji / 2, xx + moji / 2, yy + moji / 2, p);

            p.setStyle(Paint.Style.STROKE);
            p.setColor(Color.WHITE);
            if(usuku!=0) {
                p.setAlpha(255-usuku*17);
            }
            canvas.drawRect(xx - moji / 2, yy - moji / 2, xx + moji / 2, yy + moji / 2, p);
        }else if (zukeiz==3) {
            if(usuku!=0) {
            p.setAlpha(255-usuku*17);
            }
        Path path = new Path();
        // For moji 40 the apex sits at yy-25.2 and the base at yy+18, with the base 50.4 wide.
        path.moveTo(xx, yy - moji*0.63F);
        path.lineTo(xx + moji*0.63F, yy + moji*0.45F);
        path.lineTo(xx - moji*0.63F, yy + moji*0.45F);
        path.close();
        canvas.drawPath(path, p);

        p.setStyle(Paint.Style.STROKE);
        p.setColor(Color.WHITE);
            if(usuku!=0) {
                p.setAlpha(255-usuku*17);
            }
        canvas.drawPath(path, p);
    }else if (zukeiz==4){
            if(usuku!=0) {
            p.setAlpha(255-usuku*17);
            }
            Path path = new Path();
            // The diamond is 1.3*moji tall and 0.9*moji wide.
            path.moveTo(xx, yy - 0.65F*moji);
            path.lineTo(xx + moji*0.45F, yy );
            path.lineTo(xx , yy+ 0.65F*moji);
            path.lineTo(xx - moji*0.45F, yy);
            path.close();
            canvas.drawPath(path, p);

            p.setStyle(Paint.Style.STROKE);
            p.setColor(Color.WHITE);
            if(usuku!=0) {
                p.setAlpha(255-usuku*17);
            }
            canvas.drawPath(path, p);
        }else if (zukeiz==5){
        if(usuku!=0) {
            p.setAlpha(255-usuku*17);
        }
        Path path = new Path();
        // Six points at ±0.5*moji vertically and ±0.43*moji sideways give a near-regular hexagon
        // with a point at the top, since 0.43 is about 0.5*cos30°.
        path.moveTo(xx, yy - 0.5F*moji);
        path.lineTo(xx + moji*0.43F, yy -0.25F*moji);
        path.lineTo(xx + moji*0.43F , yy+ 0.25F*moji);
        path.lineTo(xx , yy+ 0.5F*moji);
        path.lineTo(xx - moji*0.43F , yy+ 0.25F*moji);
        path.lineTo(xx - moji*0.43F, yy-0.25F*moji);
        path.close();
        canvas.drawPath(path, p);

        p.setStyle(Paint.Style.STROKE);
        p.setColor(Color.WHITE);
        if(usuku!=0) {
            p.setAlpha(255-usuku*17);
        }
        canvas.drawPath(path, p);
    }

    }

}
