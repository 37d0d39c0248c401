/*
 * Rejects any inserted text of two or more characters that contains a character outside an allowed
 * set. Before each change it saves a copy of the text. If the insertion fails the check, it shows
 * a toast, restores that copy and puts the cursor at the end. The resetText flag makes the watcher
 * ignore the one change caused by its own setText.
 */
package com.gardador.wehome.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

@SuppressLint("AppCompatCustomView")
public class ContainsEmojiEditText extends EditText {

    private Context mContext;
    /**
     * Set just before setText. That call re-enters the watcher, which skips the snapshot and then
     * clears this flag in onTextChanged.
     */
    private boolean resetText;
    private int cursorPos;
    private String inputAfterText;

    public ContainsEmojiEditText(Context context) {
        super(context);
        this.mContext = context;
        initEditText();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initEditText();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initEditText();
    }

    private void initEditText() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!resetText) {
                    cursorPos = getSelectionEnd();
                    // 这里用s.toString()而不直接用s是因为如果用s，
                    // 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
                    // inputAfterText也就改变了，那么表情过滤就失败了
                    inputAfterText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!resetText){
                    // A one-character insertion is never checked. A character outside the Basic
                    // Multilingual Plane takes two chars, so it still reaches the check.
                    if(count>=2){//表情符号的字符长度最小为2
                        // The inserted text starts at the change start reported by
                        // onTextChanged.
                        CharSequence input = s.subSequence(start, start + count);
                        if(containsEmoji(input.toString())){
                            resetText = true;
                            Toast.makeText(mContext, "暂不支持输入Emoji表情符号",
                                    Toast.LENGTH_SHORT).show();
                            //是表情符号就将文本还原为输入表情符号之前的内容
                            setText(inputAfterText);
                            CharSequence text = getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                // The cursor goes to the end of the restored text, not back to
                                // where it was.
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                }else{
                    resetText = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 检测是否有emoji表情
     */
    public static boolean containsEmoji(String source) {
        // Returns true at the first character that isEmojiCharacter rejects. An empty string gives
        // false.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是Emoji
     *
     * @param codePoint 比较的单个字符
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // Accepts tab, LF, CR, NUL and the ranges 0x20–0xD7FF and 0xE000–0xFFFD. The surrogates
        // 0xD800–0xDFFF fall outside these ranges. So U+1F600, stored as 0xD83D 0xDE00, is
        // rejected, while plain letters pass.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF));
    }

}
