package jp.co.renmeto.quiz_kit.view.challenge.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils

/**
 * TextAndImageQuestionDescriptionView with Jetpack Compose support
 *
 * @param text クイズのテキスト/HTMLコンテンツ
 * @param imageUrl 問題文に関連する画像のリソース名(オプション)
 * @param horizontalRate テキスト部分のレイアウト比率
 * @param displayDirection レイアウトの方向（水平/垂直）
 */
@Composable
fun QuestionDescriptionView(
    text: CharSequence,
    imageUrl: String = "",
    horizontalRate: Float = 0.5f,
    displayDirection: String = "vertical",
    textSize: Int? = null,
    modifier: Modifier = Modifier
) {
    // Check if content is empty
    val isTextEmpty = text.isBlank()
    // isBlank means whitespace-only text or image names count as empty, so they take the same
    // branches as "".
    val isImageEmpty = imageUrl.isBlank()
    
    // Choose layout based on content and display direction
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(
                colorResource(id = R.color.qk_challenge_text_image_question_description_background_color)
            )
    ) {
        // Branch order matters. When both are empty, the Box still fills the width and draws the
        // background color, but it has no content.
        when {
            // Nothing to show
            isTextEmpty && isImageEmpty -> {
            }
            
            // Only text
            !isTextEmpty && isImageEmpty -> {
                QuestionText(
                    text = text,
                    textSize = textSize
                )
            }
            
            // Only image
            isTextEmpty && !isImageEmpty -> {
                QuestionImage(
                    imageUrl = imageUrl
                )
            }
            
            // Both text and image
            else -> {
                // Different layouts based on display direction
                if (displayDirection == "horizontal") {
                    // Side by side layout
                    Row(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // Text takes proportional space
                        Box(
                            modifier = Modifier
                                .weight(horizontalRate)
                        ) {
                            // Modifier.weight needs a value above zero, so horizontalRate must lie
                            // strictly between 0 and 1. For example, 0.7 gives the text 70% of the
                            // width and the image 30%.
                            QuestionText(
                                text = text,
                                textSize = textSize
                            )
                        }
                        
                        // Image takes remaining space
                        Box(
                            modifier = Modifier
                                .weight(1f - horizontalRate)
                        ) {
                            QuestionImage(
                                imageUrl = imageUrl
                            )
                        }
                    }
                } else {
                    // Default: Vertical layout
                    Column(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // Text takes proportional space
                        Box(
                            modifier = Modifier
                                .weight(horizontalRate)
                        ) {
                            // Any displayDirection other than exactly "horizontal" lands here. The
                            // same horizontalRate then splits the height instead of the width.
                            QuestionText(
                                text = text,
                                textSize = textSize
                            )
                        }
                        
                        // Image takes remaining space
                        Box(
                            modifier = Modifier
                                .weight(1f - horizontalRate)
                        ) {
                            QuestionImage(
                                imageUrl = imageUrl
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Preview of the QuestionDescriptionView
 */
@Preview
@Composable
fun QuestionDescriptionViewPreview() {
    // The tags in this text send it down the HTML path. The empty imageUrl selects the text-only
    // branch.
    QuestionDescriptionView(
        text = "<html><body><h2>日本の首都はどこですか？</h2></body></html>",
        imageUrl = "",
        horizontalRate = 0.5f,
        displayDirection = "vertical"
    )
}

/**
 * Question text composable with HTML support
 */
@Composable
private fun QuestionText(
    text: CharSequence,
    textSize: Int? = null
) {
    val context = LocalContext.current
    // Only the plain-text path uses this String copy, so any spans in text are dropped there.
    val className = text.toString()
    
    // Check if text contains HTML
    val containsHtml = QuizDisplayUtils.containsHtmlTag(className)
    
    // Set text size
    val fontSize = if (textSize != null) {
        // textSize is a dimension resource id, not a size. The resource's dp value is reused as an
        // sp number: a 24dp resource gives 24sp, or 19.2sp on small screens.
        val baseSize = dimensionResource(id = textSize)
        // Shrink the size on small screens
        if (QuizDisplayUtils.isSmallScreen) {
            (baseSize.value * 0.8f).sp
        } else {
            baseSize.value.sp
        }
    } else {
        // The 20sp fallback is never shrunk on small screens.
        20.sp // Use default font size
    }
    
    // The HTML path passes the original CharSequence and ignores fontSize.
    if (containsHtml) {
        // If HTML content, display it with DynamicHTMLView
        DynamicHTMLView(
            text,
            Modifier.fillMaxWidth()
        )
    } else {
        // Display as regular text
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = className,
                fontSize = fontSize,
                modifier = Modifier.padding(horizontal = 4.dp, vertical = 4.dp),
                textAlign = TextAlign.Start
            )
        }
    }
}

/**
 * Question image composable for drawable resources
 */
@Composable
private fun QuestionImage(
    imageUrl: String
) {
    val context = LocalContext.current
    
    // Look up the drawable resource by name
    val resourceId = QuizDisplayUtils.getDrawableResourceId(context, imageUrl)
    
    // A result of 0 is treated as "no such drawable". Nothing is drawn and no placeholder is
    // shown.
    if (resourceId != 0) {
        // Local image resource
        Image(
            painter = painterResource(id = resourceId),
            contentDescription = "Question Image",
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 8.dp),
            contentScale = ContentScale.Fit
        )
    }
}
