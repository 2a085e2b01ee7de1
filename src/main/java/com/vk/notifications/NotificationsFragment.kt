/*
 * Shows the notifications list in a paginated recycler view under a toolbar with a settings action
 * and a two-entry spinner, and serves as the View side of NotificationsContract for a presenter
 * created in the constructor. onCreateView builds the toolbar and the paginated view.
 * createPaginationHelper then receives a data set and builder, creates the adapter and divider
 * rule, and attaches pagination. It dereferences paginatedView with !!, so it must run after
 * onCreateView and before onDestroyView, which clears the view references. The static
 * scheduleRefresh and scheduleReset post shared runnables to a main-thread handler.
 */
package com.vk.notifications

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import com.vk.common.view.ToolbarSpinnerContainer
import com.vk.core.fragments.BaseMvpFragment
import com.vk.dto.notifications.NotificationItem
import com.vk.dto.notifications.NotificationsGetResponse.NotificationsResponseItem
import com.vk.extensions.RecyclerPaginatedViewExt
import com.vk.extensions.ToolbarExt
import com.vk.extensions.ViewExt
import com.vk.lists.AbstractPaginatedView
import com.vk.lists.DefaultEmptyView
import com.vk.lists.PaginationHelper
import com.vk.lists.PaginationHelperExt
import com.vk.lists.RecyclerPaginatedView
import com.vk.navigation.NavigationDelegateActivity
import com.vk.navigation.Navigator
import com.vk.navigation.ScrolledToTop
import com.vk.notifications.settings.NotificationsSettingsFragment
import com.dalsaza.lite.R
import me.grishka.appkit.views.DividerItemDecoration

class NotificationsFragment : BaseMvpFragment<NotificationsContract.Presenter>(), ScrolledToTop, NotificationsContract.View {
    companion object {
        /**
         * Can be called from any thread: the call returns at once, and RefreshRunnable.instance
         * runs later on the main looper.
         */
        fun scheduleRefresh() {
            mainHandler.post(RefreshRunnable.instance)
        }

        /**
         * Same as scheduleRefresh, posting ResetRunnable.instance instead.
         */
        fun scheduleReset() {
            mainHandler.post(ResetRunnable.instance)
        }

        /**
         * Bound to the main looper so posted runnables run on the UI thread; one handler is shared
         * by every fragment instance.
         */
        private val mainHandler = Handler(Looper.getMainLooper())
    }

    private var toolbar: Toolbar? = null
    private var paginatedView: RecyclerPaginatedView? = null
    /**
     * Created in createPaginationHelper rather than onCreateView, so it stays null until then and
     * every use goes through a safe call.
     */
    private var adapter: NotificationsAdapter? = null

    init {
        // The presenter exists from construction, before any view, and gets this fragment as its
        // View.
        setPresenter(NotificationsPresenter(this))
    }

    /**
     * Mutates the given item in place and returns that same instance: true sets the added icon
     * with the subscribed label, false sets the add icon with the add label.
     */
    override fun applyStateToItem(item: NotificationItem, state: Boolean): NotificationItem {
        if (state) {
            item.setIconTextState(NotificationItem.IconTextState(R.drawable.ic_added_24, R.string.stickers_props_subscribed))
        } else {
            item.setIconTextState(NotificationItem.IconTextState(R.drawable.ic_add_24, R.string.add))
        }
        return item
    }

    /**
     * Needs an attached activity and a created view, because both activity and paginatedView are
     * dereferenced with !!; otherwise it throws.
     */
    override fun createPaginationHelper(dataSet: NotificationsDataSet, builder: PaginationHelper.PaginationHelperBuilder): PaginationHelper? {
        adapter = NotificationsAdapter(activity!!, dataSet)
        paginatedView?.setAdapter<RecyclerView.ViewHolder>(adapter)
        // Applied after the adapter is set; onConfigurationChanged applies it again.
        paginatedView?.let { RecyclerPaginatedViewExt.applyConfiguration(it) }
        paginatedView?.recyclerView?.addItemDecoration(DividerItemDecoration.a(activity!!).a(object : DividerItemDecoration.a {
            // A divider is drawn only between two adjacent notification items
            override fun z_(position: Int): Boolean {
                // Example: with 5 items, position 4 fails because 5 is out of range, so no divider
                // follows the last row; a null item on either side also suppresses it.
                return isPositionValid(position)
                        && isPositionValid(position + 1)
                        && adapter?.getItemAt(position) as NotificationsResponseItem? != null
                        && adapter?.getItemAt(position + 1) as NotificationsResponseItem? != null
            }
        }))
        return PaginationHelperExt.attach(builder, paginatedView!!)
    }

    /**
     * Example: with 3 items, positions 0 to 2 are valid; with no adapter the count is 0, so no
     * position is valid.
     */
    private fun isPositionValid(position: Int) = position in 0 until (adapter?.getItemCount() ?: 0)

    private fun createScrollListener(): ScrollListener = ScrollListener(this)

    /**
     * The view references are dropped so the destroyed hierarchy isn't retained; onCreateView
     * finds them again.
     */
    override fun onDestroyView() {
        toolbar = null
        paginatedView = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_notifications, container, false)
        toolbar = ViewExt.find<Toolbar>(view, R.id.toolbar)
        toolbar?.setTitle(R.string.notifications_title)
        // Returning true from the click listener consumes the tap after opening the settings
        // screen.
        toolbar?.menu?.add(R.string.settings)?.setIcon(R.drawable.ic_gear_white_24dp)
                ?.setOnMenuItemClickListener {
                    Navigator(NotificationsSettingsFragment::class.java)
                            .open(context!!)
                    true
                }?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        // The spinner's entry 0 is this list and entry 1 the message filter, matching the order of
        // setItems below.
        toolbar?.let { toolbar ->
            ToolbarSpinnerContainer(activity!!, toolbar).apply {
                getSpinner().setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
                        when (position) {
                            // Only position 1 acts, and only when the host is a
                            // NavigationDelegateActivity whose current fragment is a
                            // NotificationsContainerFragment; in every other case selecting it
                            // does nothing.
                            1 -> {
                                val activity = this@NotificationsFragment.activity
                                if (activity is NavigationDelegateActivity) {
                                    val fragmentImpl = activity.getNavigationDelegate().getCurrentFragment()

                                    if (fragmentImpl is NotificationsContainerFragment) {
                                        fragmentImpl.openSecondPage()
                                    }
                                }
                            }
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {

                    }
                })
                setItems(ArrayList<String>(2).apply {
                    add(this@NotificationsFragment.getString(R.string.notifications_title))
                    add(this@NotificationsFragment.getString(R.string.filter_messages))
                })
                // Starts on entry 0, which the listener ignores, so no page switch happens during
                // setup.
                setSelection(0)
            }
        }

        paginatedView = ViewExt.find<RecyclerPaginatedView>(view, R.id.paginated_view)

        // The linear layout matters: isListAtTop casts the layout manager to LinearLayoutManager.
        paginatedView?.configure(AbstractPaginatedView.LayoutType.LINEAR)?.build()
        paginatedView?.recyclerView?.addOnScrollListener(createScrollListener())
        (paginatedView?.emptyView as DefaultEmptyView).setImage(R.drawable.msg_placeholder)
        (paginatedView?.emptyView as DefaultEmptyView).setText(R.string.no_notification)

        // The toolbar is linked to the recycler view only after the empty view has been
        // configured.
        toolbar?.let { ToolbarExt.attachRecyclerView(it, paginatedView?.recyclerView) }

        return view
    }

    /**
     * Before createPaginationHelper has made the adapter, this is a no-op.
     */
    override fun updateCounters(notifications: Int) {
        adapter?.updateCounters(notifications)
    }

    /**
     * Delegates to the container's isPageAtTop; any other host activity or current fragment yields
     * false.
     */
    override fun isContainerAtTop(): Boolean {
        val activity = this.activity
        if (activity is NavigationDelegateActivity) {
            val fragmentImpl = activity.getNavigationDelegate().getCurrentFragment()
            if (fragmentImpl is NotificationsContainerFragment) {
                return fragmentImpl.isPageAtTop()
            }
        }
        return false
    }

    /**
     * True only when item 0 is fully visible; a partly hidden first row, an empty list (position
     * -1) or a missing view gives false.
     */
    override fun isListAtTop(): Boolean
            = (paginatedView?.recyclerView?.layoutManager as LinearLayoutManager?)?.findFirstCompletelyVisibleItemPosition() == 0

    /**
     * Expands the app bar with animation but jumps the list without smooth scrolling, and always
     * reports the request as handled.
     */
    override fun onScrollToTop(): Boolean {
        view?.apply {
            ViewExt.find<AppBarLayout>(this, R.id.app_bar)?.setExpanded(true, true)
        }
        paginatedView?.recyclerView?.scrollToPosition(0)
        return true
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplied so the list layout follows the new configuration.
        paginatedView?.let { RecyclerPaginatedViewExt.applyConfiguration(it) }
    }
}
