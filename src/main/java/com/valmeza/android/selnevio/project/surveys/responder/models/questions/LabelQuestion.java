/*
 * Question subtype adding no fields or behaviour of its own.
 */
package com.valmeza.android.selnevio.project.surveys.responder.models.questions;

@SuppressWarnings({"serial"})
public class LabelQuestion extends Question {

    public LabelQuestion() {
    }
}
