/*
 * A TextView that reads a font file name, bold and underline flags from XML attributes and applies
 * them once at construction, and can estimate how many lines its text wraps to so an expand button
 * is shown only when text exceeds a default line limit. The estimate splits the text at newlines
 * and, for each segment, divides its measured width by the content width, adding the rounded-up
 * result to the shared counter mCurrentLineCount through recursion. getRealLineCount resets that
 * counter first, and the estimate needs a laid-out width.
 */
package com.lormevan.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.lormevan.base.R;
import com.lormevan.base.callback.SimpleCallback;

/**
 * <p>文件描述：TextView<p>
 */
public class BaseTextView extends AppCompatTextView {

	/* 字体 */
	private String mFontsName;
	/* 是否为粗体 */
	private boolean mIsBold;
	/* 是否显示下划线 */
	private boolean mIsUnderline;

	public BaseTextView(Context context) {
		this(context, null);
	}

	public BaseTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The shorter constructors chain here, so attributes are read once; with null attrs the
	 * defaults apply: no font name, not bold, no underline.
	 */
	public BaseTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		/* 获取属性 */
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseTextView);
		/* 字体名称 */
		mFontsName = mTypedArray.getString(R.styleable.BaseTextView_fontsName);
		/* 是否加粗 */
		mIsBold = mTypedArray.getBoolean(R.styleable.BaseTextView_isBold, false);
		/* 是否含有下划线 */
		mIsUnderline = mTypedArray.getBoolean(R.styleable.BaseTextView_isUnderline, false);

		 /* 释放资源 */
		mTypedArray.recycle();

		 /* 初始化数据 */
		initBaseTextView();
	}

	public void initBaseTextView() {
        /* 去掉字体的上下内边距 */
		setIncludeFontPadding(false);
		/* 设置文字高亮 */
		setHighlightColor(0xFFF1F1F1);

        /* 切换字体 */
		if (!TextUtils.isEmpty(mFontsName)) {
			// The font is loaded from the assets folder under fonts/ plus the given name; the bold
			// flag only takes effect here, so without a font name it is ignored.
			setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + mFontsName),
					mIsBold ? Typeface.BOLD : Typeface.NORMAL);
		}

		if (mIsUnderline) {
            /* 画下划线 */
			getPaint().setAntiAlias(true);
			// OR-ing keeps the paint's existing flags and only adds underlining.
			getPaint().setFlags(getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		}
	}

	/**
	 * 判断文本是否超过规定的行数
	 */
	public boolean isOverFlowed() {
		// Compares against the current max lines, so the answer depends on the last setMaxLines
		// call.
		return getRealLineCount() > getMaxLines();
	}

	/**
	 * 按照最大可展示的宽度来计算多行时真实的行数.
	 * 注意要在测量之后
	 */
	public int getRealLineCount() {
		//每次都要清零
		mCurrentLineCount = 0;
		//计算行数
		return computeLineCount(getText().toString());
	}

	/**
	 * 当前的行数
	 */
	private int mCurrentLineCount;

	/**
	 * 按照整段中包含换行的情况分段计算，计算总行数
	 */
	private int computeLineCount(String multiLineText) {
		// Empty text adds nothing, so the running total is returned; wholly empty text gives 0.
		if (TextUtils.isEmpty(multiLineText)) {//为空的时候应该返回行数
			return mCurrentLineCount;
		}
		//获得textview的paint,为后面测量作准备
		Paint mPaint = getPaint();

		//记录是否需要跳出递归
		boolean isContinue = true;
		//记录计算好的包含一个换行符的一整行
		String curFullLineText;
		//记录分离整整一行后剩余的文字
		String remainText;

		//如果没有匹配到换行符,说明只有一行是该段最后一行,保存该行文字,剩余文字赋空
		//同时不需要继续递归了
		String tempText = multiLineText;
		// Each segment counts as its width divided by the content width, rounded up: 250px in a
		// 100px content area adds 3, while exactly 200px adds 2.
		int index = tempText.indexOf("\n");

		//分离出一整行
		if (index != -1) {
			//包含一个换行符
			curFullLineText = tempText.substring(0, index + 1);
			// The newline stays with the current segment for measuring, and the rest is counted by
			// the recursive call.
			remainText = tempText.substring(index + 1);
		} else {
			//剩下的文字刚好是一整行，且是最后一行
			curFullLineText = tempText + "";
			//没有剩余文字了，不需要继续
			remainText = "";
			//标记不需要继续了
			isContinue = false;
		}

		//计算一整行文字所占宽度
		float mTextWidth  = mPaint.measureText(curFullLineText);
		//计算整片文字所占行数
		float mLineNum = (mTextWidth / (getWidth() - getPaddingLeft() - getPaddingRight()));
		//根据测量结果增加行数
		mCurrentLineCount = mCurrentLineCount + (mLineNum > (int)mLineNum ? (int)mLineNum + 1 : (int)mLineNum);

		//根据标记符决定是否需要终止递归
		if (!isContinue) {
			//跳出递归，返回计算好的行数
			return mCurrentLineCount;
		}

		//上面已经计算完整一段文字的行数，下面计算剩下的多段文字的行数
		return computeLineCount(remainText);
	}

	/**
	 * @param defaultMaxLine 默认显示行数
	 * @param showMoreBtn 展开按钮
	 */
	public void setShowMoreButton(final int defaultMaxLine, final View showMoreBtn, final SimpleCallback<Boolean> callback) {
		//设置默认展示行数
		setMaxLines(defaultMaxLine);
		//设置是否需要展开
		if (callback != null) {
			// The callback receives true while the text is limited to the default lines and false
			// when it is expanded.
			callback.callback(true);
		}

		//隐藏展开按钮
		showMoreBtn.setVisibility(View.GONE);

		//设置监听器
		postDelayed(() -> {
			//在测量完后判断是否超过默认行数，如果超过就展示按钮
			if (isOverFlowed()) {
				//重新设置最大行数
				setMaxLines(defaultMaxLine);
				// The 50 ms delay lets layout finish so the width-based estimate is meaningful;
				// the button appears only if the text overflows.
				if (callback != null)
					callback.callback(true);
				//展示按钮
				showMoreBtn.setVisibility(View.VISIBLE);
			}
		}, 50);

		//给展开、收起按钮设置点击事件
		showMoreBtn.setOnClickListener(view -> {
            //如果能展开，就设置最大行数展开
            if (isOverFlowed()) {
                //设置展开
                setMaxLines(Integer.MAX_VALUE);
                // Expanding sets unlimited lines, so the next click finds no overflow and takes
                // the collapse branch below.
                if (callback != null)
                    callback.callback(false);
            } else {
                setMaxLines(defaultMaxLine);
                if (callback != null)
                    callback.callback(true);
            }

        });
	}

}
