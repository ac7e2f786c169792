// Stands in for the maker's app_kit library: where a share goes (Others: the system share sheet).
package jp.co.renmeto.app_kit

enum class ShareType {
    Others,
}
