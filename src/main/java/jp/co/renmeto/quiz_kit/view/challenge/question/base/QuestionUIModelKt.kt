package jp.co.renmeto.quiz_kit.view.challenge.question.base
